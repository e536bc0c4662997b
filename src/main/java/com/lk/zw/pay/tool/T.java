/*
 * Shows a short toast using MApplication's context. Calling it before MApplication.onCreate passes
 * a null context.
 */
package com.lk.zw.pay.tool;

import android.widget.Toast;

import com.lk.zw.pay.golbal.MApplication;

/**
 * Toast 提示
 */
public class T {
	public static void ss(String msg) {
		Toast.makeText(MApplication.mApplication, msg, Toast.LENGTH_SHORT).show();
	}
}
