/*
 * Holds public string constants used as action keys, where each value is the same text as its
 * constant name, so a key read back as text can be matched by name.
 */
package com.lk.zw.pay.golbal;

/**
 * 点击后要跳转的各种动作
 */
public class Actions
{
	/**
	 * 支付宝
	 */
	public static final String ACTION_ZHIFUBAO = "ACTION_ZHIFUBAO";
	/**
	 * 百度
	 */
	public static final String ACTION_BAIDU = "ACTION_BAIDU";
	/**
	 * 微信
	 */
	public static final String ACTION_WEIXIN = "ACTION_WEIXIN";
	/**
	 * 易付宝
	 */
	public static final String ACTION_YIFUBAO = "ACTION_YIFUBAO";
	/**
	 * 转账
	 */
	public static final String ACTION_ZHUANZHANG = "ACTION_ZHUANZHANG";

	/**
	 * 设置账户
	 */
	public static final String ACTION_SETACCOUNT = "ACTION_SETACCOUNT";

	/**
	 * 收款
	 */
	public static final String ACTION_CASHIN = "ACTION_CASHIN";
	/**
	 * A separate key from ACTION_CASHIN, since its value differs by the suffix.
	 */
	public static final String ACTION_CASHIN_1 = "ACTION_CASHIN_1";
	/**
	 * No descriptive comment is given; its value is its own name.
	 */
	public static final String ACTION_CHECK = "ACTION_CHECK";
	/**
	 * A separate key from ACTION_CHECK, with the same suffix pattern as ACTION_CASHIN_1.
	 */
	public static final String ACTION_CHECK_1 = "ACTION_CHECK_1";

	/**
	 * 查询余额
	 */
	public static final String ACTION_QUERY_BALANCE = "ACTION_QUERY_BALANCE";

	/**
	 * 押金
	 */
	public static final String ACTION_YAJIN = "ACTION_YAJIN";

	/**
	 * POS
	 */
	public static final String ACTION_POS = "ACTION_POS";
	
	/**
	 * mPos
	 */
	public static final String ACTION_MPOS = "ACTION_MPOS";
	/**
	 * NFC
	 */
	public static final String ACTION_NFC_PAY = "ACTION_NFC_PAY";

}
