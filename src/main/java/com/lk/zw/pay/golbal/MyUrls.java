/*
 * Builds every endpoint by appending a fixed path to one root URL, which is read from the system
 * property pay.server when the class initializes.
 */
package com.lk.zw.pay.golbal;

/**
 * 服务器地址。根地址由系统属性 pay.server 给出，默认指向本机的服务端。
 */
public class MyUrls {
	/**
	 * These are static finals built from a runtime value, so setting pay.server after MyUrls is
	 * first touched changes none of the URLs. The property must be set before that first access.
	 */
	public static final String ROOT_URL = System.getProperty("pay.server", "http://127.0.0.1:8086");

	/** 征信 */
	public static final String ZHENGXINOP = ROOT_URL + "/zhengxin";
	/** 信用卡 */
	public static final String ROOT_URL_CREDIT_HANDLE = ROOT_URL + "/credit";
	/** 推送通知列表 */
	public static final String JPUSHCONTENTLIST = ROOT_URL + "/jpush";
	/** 提额记录 */
	public static final String RECORDLIST = ROOT_URL + "/record";
	/** 微信官方收款 */
	public static final String WEIXIN_NATIVEPAYPAGE = ROOT_URL + "/weixin/native";
	public static final String WEIXIN_ORDERPAYPAGE = ROOT_URL + "/weixin/order";
	/** 易付宝 */
	public static final String YFB_CREATECODE = ROOT_URL + "/yfb/createcode";
	public static final String QUERYORDER = ROOT_URL + "/yfb/queryorder";
	/** 百度 */
	public static final String BAIDU_GETCODE = ROOT_URL + "/baidu/getcode";
	public static final String BAIDU_QUERYORDER = ROOT_URL + "/baidu/queryorder";
}
