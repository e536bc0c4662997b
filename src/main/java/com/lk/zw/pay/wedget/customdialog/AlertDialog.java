/*
 * Fluent wrapper over the platform AlertDialog.Builder. builder() creates the builder, and every
 * setter and show() use it, so builder() must come first.
 */
package com.lk.zw.pay.wedget.customdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 带标题、内容和一个按钮的提示框
 */
public class AlertDialog {
	private Context context;
	private android.app.AlertDialog.Builder builder;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Calling this again replaces the builder, which drops any title, message or button set
	 * earlier.
	 */
	public AlertDialog builder() {
		builder = new android.app.AlertDialog.Builder(context);
		return this;
	}

	public AlertDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		builder.setMessage(msg);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		builder.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passes the dialog's Button for which, so a View.OnClickListener can serve as a
				// dialog button handler.
				listener.onClick(((android.app.AlertDialog) dialog).getButton(which));
			}
		});
		return this;
	}

	public void show() {
		builder.show();
	}
}
