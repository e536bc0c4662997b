/*
 * Shows a two-option layout and forwards each option's click to the constructing context, cast to
 * IDialogOnclickInterface.
 */
package com.lk.zw.pay.wedget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lk.zw.pay.R;

/**
 * 两个选项的对话框，点击结果交给 context 实现的 IDialogOnclickInterface
 */
public class DeleteDialog extends Dialog {

	public interface IDialogOnclickInterface {
		void leftOnclick();

		void rightOnclick();
	}

	public DeleteDialog(final Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.layout_dialog_delete);
		// The cast runs only at click time, so a context without the interface fails only when an
		// option is clicked. Neither click dismisses the dialog here.
		findViewById(R.id.textview_one).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IDialogOnclickInterface) context).leftOnclick();
			}
		});
		findViewById(R.id.textview_two).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IDialogOnclickInterface) context).rightOnclick();
			}
		});
	}
}
