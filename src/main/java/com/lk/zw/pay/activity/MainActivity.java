/*
 * Home screen with four clickable entries, each opening its own screen: card management, interest
 * payment, the record list and the ZhengXin list. The activity registers itself as the click
 * listener for all four views, and onClick picks the target by the clicked view's id.
 */
package com.lk.zw.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lk.zw.pay.R;
import com.lk.zw.pay.aanewactivity.RecordListActivity;
import com.lk.zw.pay.aanewactivity.creditcard.CardsManagerListActivity;
import com.lk.zw.pay.aanewactivity.creditcard.CreditCardsPayLiXiListActivity;
import com.lk.zw.pay.wedget.CommonTitleBar;
import com.lk.zw.pay.zhengxin.ZhengXinListActivity;

/**
 * 首页：四个入口，下面是推送通知列表（JpushListInfoActivity）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private CommonTitleBar title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		title = (CommonTitleBar) findViewById(R.id.titlebar_main);
		title.setActName("首页");
		title.setCanClickDestory(this, true);
		findViewById(R.id.tv_main_cards).setOnClickListener(this);
		findViewById(R.id.tv_main_lixi).setOnClickListener(this);
		findViewById(R.id.tv_main_record).setOnClickListener(this);
		findViewById(R.id.tv_main_zhengxin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids with no case here are ignored. A new entry needs both a setOnClickListener call in
		// onCreate and a matching case in this switch.
		switch (v.getId()) {
		case R.id.tv_main_cards:
			startActivity(new Intent(this, CardsManagerListActivity.class));
			break;
		case R.id.tv_main_lixi:
			startActivity(new Intent(this, CreditCardsPayLiXiListActivity.class));
			break;
		case R.id.tv_main_record:
			startActivity(new Intent(this, RecordListActivity.class));
			break;
		case R.id.tv_main_zhengxin:
			startActivity(new Intent(this, ZhengXinListActivity.class));
			break;
		}
	}
}
