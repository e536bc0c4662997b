package com.lk.zw.pay.wedget.view;

/**
 * 支付密码框的回调
 */
public interface PayListener {
	/** 确定，带输入的密码 */
	void sure(String password);

	/** 重置支付密码 */
	void cacel();

	/** 取消 */
	void close();
}
