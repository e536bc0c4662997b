/*
 * Shows one credit card's bill, repayment and interest figures as one multi-line text, taken from
 * a Parcelable Xinyongkainfo extra under the key "info". The title bar's back button finishes the
 * screen.
 */
package com.lk.zw.pay.aanewactivity.creditcard;

import android.os.Bundle;
import android.widget.TextView;

import com.lk.zw.pay.R;
import com.lk.zw.pay.activity.BaseActivity;
import com.lk.zw.pay.beans.Xinyongkainfo;
import com.lk.zw.pay.wedget.CommonTitleBar;

/**
 * 还款详情：显示 Intent 里 "info" 这张卡的账单、还款和利息
 */
public class ApplyRepaymentDetailActivity extends BaseActivity {
	private CommonTitleBar title;
	private TextView tvDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_repayment_detail_layout);
		title = (CommonTitleBar) findViewById(R.id.titlebar_repayment_detail);
		title.setActName("还款详情");
		title.setCanClickDestory(this, true);
		tvDetail = (TextView) findViewById(R.id.tv_repayment_detail);
		// getParcelableExtra returns null when the caller put no "info" extra, and then setText is
		// never called. Amounts are strings and get "元" appended as they are, with no formatting;
		// a null field prints as "null".
		Xinyongkainfo info = getIntent().getParcelableExtra("info");
		if (info != null) {
			tvDetail.setText("姓名：" + info.getUserName()
					+ "\n银行：" + info.getBankName()
					+ "\n卡号：" + info.getCardNum()
					+ "\n账单金额：" + info.getBillmoney() + "元"
					+ "\n账单时间：" + info.getBilltime()
					+ "\n还款金额：" + info.getReimmoney() + "元"
					+ "\n还款时间：" + info.getReimtime()
					+ "\n利息：" + info.getPoundage() + "元");
		}
	}
}
