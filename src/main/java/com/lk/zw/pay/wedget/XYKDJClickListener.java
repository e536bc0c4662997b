/*
 * Reads the Integer row position an adapter stored under R.id.tag_first and passes it, with the
 * view, to myOnClick.
 */
package com.lk.zw.pay.wedget;

import android.view.View;

import com.lk.zw.pay.R;

/**
 * 列表行的点击：行号放在 View 的 R.id.tag_first 里
 */
public abstract class XYKDJClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		myOnClick((Integer) v.getTag(R.id.tag_first), v);
	}

	public abstract void myOnClick(int position, View v);
}
