/*
 * Wraps the app's default SharedPreferences, fetched once in the constructor, and reads string
 * values by key. MApplication creates one instance at startup.
 */
package com.lk.zw.pay.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 读取应用的默认 SharedPreferences，登录时写入的会话（USERNAME、token、wxpaytype、wxpay_url）在这里。
 */
public class SharePrefUtil {
	private SharedPreferences sp;

	public SharePrefUtil(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** 没有的键返回 "" */
	public String getSharePrefString(String key) {
		return sp.getString(key, "");
	}
}
