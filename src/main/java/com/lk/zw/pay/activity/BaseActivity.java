/*
 * Base screen that holds one ProgressDialog with the message "加载中...". It is built lazily on the
 * first show and reused on every later show.
 */
package com.lk.zw.pay.activity;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 所有界面的基类：加载中的对话框
 */
public class BaseActivity extends Activity {
	private ProgressDialog loadingDialog;

	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("加载中...");
		}
		loadingDialog.show();
	}

	/** 没有显示时什么也不做 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
