/*
 * Keeps static references to the application and to one SharePrefUtil, both set in onCreate. T
 * uses mApplication as the context for its toasts.
 */
package com.lk.zw.pay.golbal;

import android.app.Application;

import com.lk.zw.pay.tool.SharePrefUtil;

/**
 * 应用入口：保存全局的 Context 和会话存储
 */
public class MApplication extends Application {
	public static MApplication mApplication;
	public static SharePrefUtil mSharedPref;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		mSharedPref = new SharePrefUtil(this);
	}
}
