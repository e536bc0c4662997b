/*
 * Shifts the decimal point two places right, then rounds half up to a whole number. For example,
 * "0.125" becomes 12.5 and then "13".
 */
package com.lk.zw.pay.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额换算
 */
public class AmountUtils {

	/** 元转分，如 "12.5" 得 "1250"；不是数字时抛出 NumberFormatException */
	public static String changeY2F(String amount) {
		return new BigDecimal(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}
}
