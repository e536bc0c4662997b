/*
 * Turns a long press into a myLongOnClick call with the Integer position stored under
 * R.id.tag_first. Returning true consumes the press, so no click follows it.
 */
package com.lk.zw.pay.wedget;

import android.view.View;

import com.lk.zw.pay.R;

/**
 * 列表行的长按：行号放在 View 的 R.id.tag_first 里
 */
public abstract class MyLongClickListener implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View v) {
		myLongOnClick((Integer) v.getTag(R.id.tag_first), v);
		return true;
	}

	public abstract void myLongOnClick(int position, View v);
}
