/*
 * Screen for checking an identity verification code for a login name. It prefills the login name
 * from the launching intent, and its two buttons either resend the code or submit the code for
 * checking. Both actions copy the edit-text contents into the loginName and idcode fields through
 * getData. Each then builds a JSON body from a map that also carries the stored USERNAME and token
 * preferences plus a command name, and POSTs it to MyUrls.ZHENGXINOP with xUtils. In each response
 * a CODE of "00" marks success; a successful check opens QueryDataActivity with the login name and
 * the token the server returned.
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
import com.lk.zw.pay.aanewactivity.creditcard.CardPhotoActivity;
import com.lk.zw.pay.activity.BaseActivity;
import com.lk.zw.pay.beans.ZhengXinListInfo;
import com.lk.zw.pay.golbal.MApplication;
import com.lk.zw.pay.golbal.MyUrls;
import com.lk.zw.pay.tool.T;
import com.lk.zw.pay.wedget.CommonTitleBar;
import com.lk.zw.pay.wedget.customdialog.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class IDCheckActivity extends BaseActivity implements OnClickListener {

	private String name;
	private CommonTitleBar title;
	private EditText edloginName, edidcode;
	/**
	 * loginName and idcode start empty and are overwritten by getData before each request;
	 * userPhoneNum is read once in init.
	 */
	private String loginName = "", idcode = "", userPhoneNum;
	private ZhengXinListInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.idcheck_layout);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			// The extra may be absent, so name can be null. The field is then left empty.
			name = intent.getStringExtra("loginname");
		}
		// Read only here, so a change to the stored USERNAME reaches requests only after the
		// screen is created again.
		userPhoneNum = MApplication.mSharedPref.getSharePrefString("USERNAME");
		title = (CommonTitleBar) findViewById(R.id.titlebar_add_creditCard);
		title.setActName("校验身份验证码");
		title.setCanClickDestory(this, true);
		edloginName = (EditText) findViewById(R.id.ed_zx_loginName);
		edidcode = (EditText) findViewById(R.id.ed_zx_loginPwd);
		edloginName.setText(name);
		findViewById(R.id.btn_add_creditCard_tijiao).setOnClickListener(this);
		findViewById(R.id.btn_regist_verify_getverify).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Log.i(v.getId() + "", "v.getId()");
		// Ids other than the two buttons registered in init fall through the switch and do
		// nothing.
		switch (v.getId()) {
		case R.id.btn_add_creditCard_tijiao:
			RegCkech();
			break;
		case R.id.btn_regist_verify_getverify:
			GetIdCodeAgain();
			break;
		}
	}

	// 获取验证码
	private void GetIdCodeAgain() {
		// getData refreshes the fields, so the resend request carries the login name as typed.
		getData();
		RequestParams params = new RequestParams();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", userPhoneNum);
		String token = MApplication.mSharedPref.getSharePrefString("token");
		map.put("token", token);
		// Cmd and type pick the server operation; unlike the check request this body has no
		// idcode, and loginName is sent without any emptiness check.
		map.put("Cmd", "IdCodeAgain");
		map.put("loginname", loginName);
		map.put("type", "idcodeagain");
		// fastjson turns the map into one JSON object such as
		// {"Cmd":"IdCodeAgain","type":"idcodeagain",...}; HashMap fixes no key order.
		String result = JSON.toJSONString(map);
		Log.i("result", "----ddd-----------" + map.get("Cmd"));
		try {
			// If UTF-8 were rejected, the exception is only printed and the request below is still
			// sent, with no body entity set.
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
						// Every failure gets the same toast whatever its exception code; the code
						// itself only goes to the log.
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
							// optString yields an empty string for a missing key, so a response
							// without CODE takes the else branch and shows MESSAGE, which may also
							// be empty.
							String code = jsonObj.optString("CODE");
							String msg = jsonObj.optString("MESSAGE");
							if (code.equals("00")) {

							} else {
								T.ss(msg);
							}
						} catch (JSONException e) {
							// A body that is not JSON is only printed; the user sees no message.
							e.printStackTrace();
						}
					}
				});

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

	// 校验身份验证码
	private void RegCkech() {
		getData();
		// Both checks return before showLoadingDialog, so the dialog appears only for input with a
		// login name and a code.
		if (loginName.equals("") || TextUtils.isEmpty(loginName)) {
			T.ss("请输入登录名");
			return;
		}
		if (idcode.equals("") || TextUtils.isEmpty(idcode)) {
			T.ss("请输入身份验证码");
			return;
		}

		// The request is asynchronous, so both callbacks below dismiss this dialog.
		showLoadingDialog();
		RequestParams params = new RequestParams();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", userPhoneNum);
		String token = MApplication.mSharedPref.getSharePrefString("token");
		map.put("token", token);
		map.put("Cmd", "IdCheck");
		map.put("loginname", loginName);
		// idcode is the typed verification code; the session token from preferences is sent
		// separately under token.
		map.put("idcode", idcode);
		map.put("type", "idcheck");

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
							String code = jsonObj.optString("CODE");
							String msg = jsonObj.optString("MESSAGE");
							if(code.equals("00")){
								// This is the token from the response, not the stored session
								// token, and QueryDataActivity shows it in its second field.
								final String token =jsonObj.optString("token");
								Intent intent = new Intent(IDCheckActivity.this,
										QueryDataActivity.class);
								intent.putExtra("loginname", loginName);
								intent.putExtra("token", token);
								// On success this screen stays on the back stack; on any other
								// CODE it shows MESSAGE and finishes.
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

	/**
	 * Shows a non-cancelable alert whose button opens CardPhotoActivity with card_Id as the cardid
	 * extra, then closes this screen; "" + card_Id turns null into "null".
	 */
	private void showLoanState(String message, String message2,
			final String card_Id) {
		new AlertDialog(this).builder().setTitle("添加成功").setCancelable(false)
				.setMsg("请继续添加证件照")
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(IDCheckActivity.this,
								CardPhotoActivity.class);
						intent.putExtra("cardid", "" + card_Id);
						startActivity(intent);
						finish();
					}
				}).show();
	}

}
