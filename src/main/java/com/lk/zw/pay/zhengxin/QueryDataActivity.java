/*
 * Submits a data query for a login name using the query token that IDCheckActivity passes on. init
 * prefills the login-name and token fields from the launching intent. The submit button reads both
 * fields back, checks that neither is empty, and POSTs a QueryData command to MyUrls.ZHENGXINOP. A
 * response CODE of "00" opens ZhengXinListActivity; any other code shows MESSAGE and closes the
 * screen.
 */
package com.lk.zw.pay.zhengxin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lk.zw.pay.R;
import com.lk.zw.pay.activity.BaseActivity;
import com.lk.zw.pay.beans.ZhengXinListInfo;
import com.lk.zw.pay.golbal.MApplication;
import com.lk.zw.pay.golbal.MyUrls;
import com.lk.zw.pay.tool.T;
import com.lk.zw.pay.wedget.CommonTitleBar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryDataActivity extends BaseActivity implements OnClickListener {

	/**
	 * token holds the query token from the intent, not the session token that RegCkech reads from
	 * preferences.
	 */
	private String name, token;
	private CommonTitleBar title;
	private EditText edloginName, edidcode;
	private String loginName = "", idcode = "", userPhoneNum;
	private ZhengXinListInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.querydata_layout);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			name = intent.getStringExtra("loginname");
			token = intent.getStringExtra("token");
		}
		userPhoneNum = MApplication.mSharedPref.getSharePrefString("USERNAME");
		title = (CommonTitleBar) findViewById(R.id.titlebar_add_creditCard);
		title.setActName("校验身份验证码");
		title.setCanClickDestory(this, true);
		edloginName = (EditText) findViewById(R.id.ed_zx_loginName);
		edidcode = (EditText) findViewById(R.id.ed_zx_loginPwd);
		edloginName.setText(name);
		// The query token is shown in the second field and can be edited; what is sent is the
		// field's text at submit time, not the extra.
		edidcode.setText(token);
		findViewById(R.id.btn_add_creditCard_tijiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Log.i(v.getId() + "", "v.getId()");
		switch (v.getId()) {
		case R.id.btn_add_creditCard_tijiao:
			RegCkech();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取控件的值
	private void getData() {
		loginName = edloginName.getText().toString();
		idcode = edidcode.getText().toString();

	}

	// 提交数据查询
	private void RegCkech() {
		getData();
		// A login-name or token field cleared by the user stops here with a prompt, before any
		// dialog or request.
		if (loginName.equals("") || TextUtils.isEmpty(loginName)) {
			T.ss("请输入登录名");
			return;
		}
		if (idcode.equals("") || TextUtils.isEmpty(idcode)) {
			T.ss("请输入TOKEN值");
			return;
		}

		showLoadingDialog();
		RequestParams params = new RequestParams();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", userPhoneNum);
		// This local token shadows the field: it is the stored session token, while the query
		// token travels as querytoken through idcode.
		String token = MApplication.mSharedPref.getSharePrefString("token");
		map.put("token", token);
		map.put("Cmd", "QueryData");
		map.put("loginname", loginName);
		map.put("querytoken", idcode);
		map.put("type", "dataquery");

		// fastjson serialises the map into one JSON object such as
		// {"Cmd":"QueryData","type":"dataquery",...}; key order is not fixed by HashMap.
		String result = JSON.toJSONString(map);
		Log.i("result", "----ddd-----------" + map.get("Cmd"));
		try {
			StringEntity se = new StringEntity(result, "UTF-8");
			params.setBodyEntity(se);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		String url = MyUrls.ZHENGXINOP;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// Any failure gets the same toast; the exception code is only logged.
						Log.i("result",
								"--------------failure------------"
										+ exception.getExceptionCode());
						T.ss("操作超时!");
						dismissLoadingDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingDialog();
						String result = responseInfo.result;	
						Log.i("result", "----ddd-----------" + result);
						try {
							JSONObject jsonObj = new JSONObject(result);
							// A missing CODE reads as an empty string and so counts as a failure,
							// showing MESSAGE and finishing.
							String code = jsonObj.optString("CODE");
							String msg = jsonObj.optString("MESSAGE");
							if(code.equals("00")){
								Intent intent = new Intent(QueryDataActivity.this,
										ZhengXinListActivity.class);
								// No extras are attached, so ZhengXinListActivity receives neither
								// the login name nor the token from here.
								startActivity(intent);
							}else { 
								T.ss(msg);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
