/*
 * Both checks reject null. The ID check runs a regex, then a strict date parse, then a weighted
 * checksum, and returns false at the first step that fails.
 */
package com.lk.zw.pay.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号和手机号的校验
 */
public class ExpresssoinValidateUtil {
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/** 18 位：17 位数字加一位数字或 X，出生日期真实，校验码正确 */
	public static boolean isIdCard(String idNo) {
		if (idNo == null || !idNo.matches("\\d{17}[\\dX]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as month 13 or February 30 instead of rolling them
		// into a later month.
		format.setLenient(false);
		try {
			format.parse(idNo.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// Each of the first 17 digits is multiplied by its weight and the products are summed. sum
		// % 11 then indexes ID_CHECK_CODES: a remainder of 2, for example, requires "X" as the
		// last character.
		return idNo.charAt(17) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/** 11 位，以 13 到 19 开头 */
	public static boolean isMobilePhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
