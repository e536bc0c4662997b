/*
 * Constants for the response code key, the message key, and the code meaning success.
 */
package com.lk.zw.pay.beans;

public class Entity {
	public static final String RSP_COD = "RSPCOD";
	public static final String RSP_MSG = "RSPMSG";
	public static final String RSP_SUCC = "000000";//成功
}
