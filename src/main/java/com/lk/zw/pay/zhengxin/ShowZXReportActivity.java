/*
 * Shows a credit report summary for the ZhengXinListInfo passed in the "info" extra. init binds
 * the title bar and report text views, then ShowDataReport reads the record; of the report fields,
 * only the real name and a masked ID number are written to the screen.
 */
package com.lk.zw.pay.zhengxin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.lk.zw.pay.R;
import com.lk.zw.pay.activity.BaseActivity;
import com.lk.zw.pay.beans.ZhengXinListInfo;
import com.lk.zw.pay.wedget.CommonTitleBar;

/**
 * 征信报告显示的界面
 */
public class ShowZXReportActivity extends BaseActivity {
	private ZhengXinListInfo info;
	private EditText edloginName, edidcode;
	private CommonTitleBar title;
	private TextView tvCreditCardInfoTxt, publicInfo, tvPurchaseLoanInfoTxt,
			tvOtherLoanInfoTxt, tvGuaranteeInfoTxt, tvCompensationInfoTxt,
			tvRealName, tvidNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.showreportzx_layout);

		init();

	}

	private void init() {

		Intent intent = getIntent();

		if (intent != null) {

			info = intent.getParcelableExtra("info");
		}

		title = (CommonTitleBar) findViewById(R.id.titlebar_showReportZX);
		title.setActName("征信报告");

		title.setCanClickDestory(ShowZXReportActivity.this, true);

		tvRealName = (TextView) findViewById(R.id.tv_realnameTxt);
		tvidNo = (TextView) findViewById(R.id.tv_idnoTxt);

		tvCreditCardInfoTxt = (TextView) findViewById(R.id.tv_creditCardInfoTxt);

		publicInfo = (TextView) findViewById(R.id.tv_publicInfoTxt);

		tvPurchaseLoanInfoTxt = (TextView) findViewById(R.id.tv_purchaseLoanInfoTxt);

		tvOtherLoanInfoTxt = (TextView) findViewById(R.id.tv_otherLoanInfoTxt);

		tvGuaranteeInfoTxt = (TextView) findViewById(R.id.tv_guaranteeInfoTxt);

		tvCompensationInfoTxt = (TextView) findViewById(R.id.tv_compensationInfoTxt);

		ShowDataReport();
	}

	private void ShowDataReport() {

		// info comes from the launching intent and is used here without a null check.
		String cardNo = info.getIdno();

		Log.i("idNo", cardNo);

		String RealName = info.getRealname();

		info.getUserInfo();
		info.getReportInfo();
		info.getCredit();
		info.getCreditCardInfo();
		info.getCompensationInfo();
		info.getPurchaseLoanInfo();
		info.getOtherLoanInfo();
		info.getGuaranteeInfo();

		info.getPublishRecord();

		info.getPersonalQueryRecord();

		info.getProviderQueryRecord();

		tvRealName.setText(RealName);
		// Keeps the first 10 characters and replaces the rest with a fixed mask; an 18-character
		// ID becomes its first 10 characters followed by "**** ****".
		tvidNo.setText(cardNo.substring(0, 10) + "**** ****");

	}

}
