/*
 * Bean holding one int for a goods item's image, through a getter and setter.
 */
package com.lk.zw.pay.beans;

/**
 * 支付的商品信息
 */
public class MallSpInfo {
	//商品图片
	private int imgMall;

	public int getImgMall() {
		return imgMall;
	}
	public void setImgMall(int imgMall) {
		this.imgMall = imgMall;
	}
}
