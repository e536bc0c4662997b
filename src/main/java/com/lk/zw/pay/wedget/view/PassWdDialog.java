/*
 * A plain Dialog on the given context that adds no content or behavior of its own.
 */
package com.lk.zw.pay.wedget.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 支付密码框
 */
public class PassWdDialog extends Dialog {

	public PassWdDialog(Context context) {
		super(context);
	}
}
