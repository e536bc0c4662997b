/*
 * Compound view that inflates its title bar layout into itself and holds the back button and the
 * title text. Screens set the title and, through setCanClickDestory, make the back button finish
 * them.
 */
package com.lk.zw.pay.wedget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lk.zw.pay.R;

/**
 * 每个界面顶部的标题栏：返回按钮和标题
 */
public class CommonTitleBar extends LinearLayout {
	private Button btn_back;
	private TextView tvActName;

	public CommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_title_bar_layout, this);
		btn_back = (Button) findViewById(R.id.btn_title_back);
		tvActName = (TextView) findViewById(R.id.tv_title_actName);
	}

	public void setActName(String name) {
		tvActName.setText(name);
	}

	public Button getBtn_back() {
		return btn_back;
	}

	/** flag 为 true 时，返回按钮关闭 activity */
	public void setCanClickDestory(final Activity activity, boolean flag) {
		// With false this method attaches nothing. The caller can attach its own handler through
		// getBtn_back.
		if (flag) {
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
}
