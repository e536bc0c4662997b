/*
 * Runs the credit-report registration screen: it collects identity, login and contact fields,
 * fetches an image captcha and an SMS code, and then submits the registration. Each action first
 * copies the edit texts into string fields through getData, validates them, and posts a JSON body
 * built from a HashMap to MyUrls.ZHENGXINOP, naming the server operation through the Cmd and type
 * keys. The captcha reply carries an image URL that getPicture downloads on a worker thread into
 * regcode.jpg on external storage; the handler then decodes that file on the main thread and shows
 * it. When a ZhengXinListInfo arrives in the "info" extra, the form is prefilled and a captcha is
 * requested at once.
 */
package com.lk.zw.pay.zhengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.lk.zw.pay.utils.ExpresssoinValidateUtil;
import com.lk.zw.pay.utils.ImageUtils;
import com.lk.zw.pay.wedget.CommonTitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; init registers it on the submit button, the SMS-code button and
 * the captcha image, and onClick dispatches by view id.
 */
public class RegCheckActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText edloginName, edLoginPwd, edIdNo, edPhoneNum, edSmsCapcha,
			edregCapCha, edRealName;
	private CommonTitleBar title;
	/**
	 * Snapshots of the edit texts, refreshed only by getData; smsCode, regcapcha and realName stay
	 * null until the first getData call.
	 */
	private String loginName = "", loginPwd = "", idNo = "", phoneNum = "",
			smsCode, regcapcha, realName;
	/**
	 * Login user name read from shared preferences in init and sent as "username" in every
	 * request.
	 */
	private String userPhoneNum;
	private static int QR_WIDTH = 0;
	/**
	 * Message codes posted from the download thread in getPicture to the handler.
	 */
	private static final int LOAD_SUCCESS = 1;

	private static final int LOAD_ERROR = -1;// 加载段代码
	/**
	 * Holds the most recently decoded and scaled captcha image.
	 */
	private Bitmap bitmap;
	private ImageView imgPayCode;
	/**
	 * Last text reported by onTextChanged, kept so afterTextChanged can check its length.
	 */
	private CharSequence temp;

	/**
	 * Optional prefill data from the launching intent; null when no "info" extra was passed.
	 */
	private ZhengXinListInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.regcheck_layout);

		init();

	}

	private void init() {

		Intent intent = getIntent();

		if (intent != null) {

			info = intent.getParcelableExtra("info");
		}

		userPhoneNum = MApplication.mSharedPref.getSharePrefString("USERNAME");

		title = (CommonTitleBar) findViewById(R.id.titlebar_add_creditCard);
		title.setActName("征信注册");

		title.setCanClickDestory(RegCheckActivity.this, true);

		edloginName = (EditText) findViewById(R.id.ed_zx_loginName);
		edLoginPwd = (EditText) findViewById(R.id.ed_zx_loginPwd);
		edIdNo = (EditText) findViewById(R.id.ed_add_zx_idcardNum);

		edPhoneNum = (EditText) findViewById(R.id.ed_add_zx_phoneNum);
		edSmsCapcha = (EditText) findViewById(R.id.ed_zx_smsCapCha);
		edregCapCha = (EditText) findViewById(R.id.ed_zx_regCapCha);
		edRealName = (EditText) findViewById(R.id.ed_add_zx_realname);

		imgPayCode = (ImageView) findViewById(R.id.img_code);

		// With an existing record the ID number is already filled in, so the captcha can be
		// fetched without waiting for input.
		if (info != null) {

			// 有正信查询的时候的业务逻辑

			edloginName.setText(info.getLoginUserName());
			edIdNo.setText(info.getIdno());
			edPhoneNum.setText(info.getPhone());
			edRealName.setText(info.getRealname());

			GetRegCapcha();

		}

		// Watches the ID number field so the captcha loads as soon as a full number is typed.
		edIdNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged runs before afterTextChanged for the same edit, so temp is set
				// before it is read below.
				temp = s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 身份证号输满18位时自动获取验证码
				if (temp.length() == 18) {

					// Fires each time the text reaches exactly 18 characters: typing the 18th
					// digit triggers a request, deleting one (17) does not, and retyping it
					// triggers another.
					GetRegCapcha();
				}

			}

		});

		findViewById(R.id.btn_add_creditCard_tijiao).setOnClickListener(this);
		findViewById(R.id.btn_regist_verify_getverify).setOnClickListener(this);
		findViewById(R.id.img_code).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Log.i(v.getId() + "", "v.getId()");
		// Tapping the captcha image requests a fresh captcha, which replaces the shown image once
		// downloaded.
		switch (v.getId()) {
		case R.id.btn_add_creditCard_tijiao:
			RegCkech();
			break;
		case R.id.img_code:

			GetRegCapcha();

			break;
		case R.id.btn_regist_verify_getverify:
			GetSmsCode();
			break;

		default:
			break;
		}

	}

	// 获取验证码的方法

	private void GetRegCapcha() {
		// Re-reads the form first; without this, idNo would hold the value from the previous
		// action.
		getData();

		if (idNo.equals("") || TextUtils.isEmpty(idNo)) {
			T.ss("请输入身份证号码");
			return;
		} else if (!ExpresssoinValidateUtil.isIdCard(idNo)) {

			T.ss("请输入合法的身份证号码");
			return;
		}

		// Request body carries username, token, Cmd "RegCapcha", cardno and type "regcapcha",
		// serialized to JSON by fastjson.
		RequestParams params = new RequestParams();

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("username", userPhoneNum);

		map.put("token", MApplication.mSharedPref.getSharePrefString("token"));

		map.put("Cmd", "RegCapcha");

		map.put("cardno", idNo);

		map.put("type", "regcapcha");

		String json = JSON.toJSONString(map);

		Log.i("result", "----ddd-----------" + map.get("Cmd"));

		try {

			// The JSON goes as the raw UTF-8 request body instead of form parameters.
			StringEntity bodyEntity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(bodyEntity);

		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();
		String url = MyUrls.ZHENGXINOP;

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("result", "--------------failure------------"+error.getExceptionCode());
						T.ss("操作超时!");
						dismissLoadingDialog();

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						dismissLoadingDialog();

						String str = response.result;

						Log.i("result", "----ddd-----------" + str);
						try {
							JSONObject obj = new JSONObject(str);

							String code = obj.optString("CODE");
							String message = obj.optString("MESSAGE");

							// Only CODE "00" counts as success; any other code passes the server
							// MESSAGE to T.ss.
							if (code.equals("00")) {

								String imgUrl = obj.optString("imgurl");

								// getPicture does blocking network and file I/O, which Android
								// refuses on the main thread, so it runs on a new thread.
								new Thread(new Runnable() {

									@Override
									public void run() {
										getPicture(imgUrl);
									}

								}).start();

							} else {

								T.ss(message);

							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * Downloads the captcha image at path and writes it to regcode.jpg in external storage, then
	 * signals the handler; a non-200 response writes nothing and sends no message.
	 */
	private void getPicture(String path) {
		URL urlPic = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			urlPic = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) urlPic
					.openConnection();
			// Connection attempts give up after 5000 ms, which lands in the catch and posts
			// LOAD_ERROR.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				File file = new File(Environment.getExternalStorageDirectory(),
						"regcode.jpg");
				fos = new FileOutputStream(file);
				// Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
				// Sent only after the whole file is written and flushed, so the handler reads a
				// complete image.
				handler.sendEmptyMessage(LOAD_SUCCESS);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(LOAD_ERROR);
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				handler.sendEmptyMessage(LOAD_ERROR);
				e.printStackTrace();
			}

		}

	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * update imgPayCode.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_ERROR:
				T.ss("加载失败");
				break;
			case LOAD_SUCCESS:
				File file = null;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					file = new File(Environment.getExternalStorageDirectory(),
							"regcode.jpg");
				} else {
					file = new File(Environment.getRootDirectory(),
							"regcode.jpg");
				}
				FileInputStream fis;
				try {
					fis = new FileInputStream(file);
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
					Log.i("bitmapouya", bitmap+"");
					// Scales the decoded captcha to 145 by 65 through ImageUtils.zoomBitmap before
					// display.
					bitmap = ImageUtils.zoomBitmap(bitmap, 145, 65);
					RegCheckActivity.this.bitmap = bitmap;

					imgPayCode.setImageBitmap(bitmap);

				} catch (IOException e) {
					e.printStackTrace();

				}

				break;
			default:
				break;
			}
		}

	};

	// 获取短信验证码

	private void GetSmsCode() {
		// Validation stops at the first failed check in this order: ID present, ID valid, name,
		// captcha text, phone present, phone valid.
		getData();
		if (idNo.equals("") || TextUtils.isEmpty(idNo)) {
			T.ss("请输入身份证号码");
			return;
		} else if (!ExpresssoinValidateUtil.isIdCard(idNo)) {

			T.ss("请输入合法的身份证号码");
			return;
		} else if (realName.equals("") || TextUtils.isEmpty(realName)) {

			T.ss("请输入用户姓名");
			return;
		} else if (regcapcha.equals("") || TextUtils.isEmpty(regcapcha)) {

			T.ss("请输入验证码");
			return;

		} else if (phoneNum.equals("") || TextUtils.isEmpty(phoneNum)) {

			T.ss("请输入手机号码");
			return;
		} else if (!ExpresssoinValidateUtil.isMobilePhone(phoneNum)) {

			T.ss("请输入合法的手机号码");
			return;
		}

		RequestParams params = new RequestParams();

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("username", userPhoneNum);

		map.put("token", MApplication.mSharedPref.getSharePrefString("token"));

		// Sends Cmd "RegSmsCodeByCheck" with the typed captcha, so the server can check it before
		// sending the SMS code.
		map.put("Cmd", "RegSmsCodeByCheck");

		map.put("cardno", idNo);

		map.put("phone", phoneNum);

		map.put("realname", realName);

		map.put("capcha", regcapcha);

		map.put("type", "regsmscode");

		String json = JSON.toJSONString(map);

		Log.i("result", "----ddd-----------" + map.get("Cmd"));

		try {

			StringEntity bodyEntity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(bodyEntity);

		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();
		String url = MyUrls.ZHENGXINOP;

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("result", "--------------failure------------"+error.getExceptionCode());
						T.ss("操作超时!");
						dismissLoadingDialog();

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						dismissLoadingDialog();
						String str = response.result;

						Log.i("result", "----ddd-----------" + str);
						try {
							JSONObject obj = new JSONObject(str);

							String code = obj.optString("CODE");
							String message = obj.optString("MESSAGE");

							// Both branches pass the server MESSAGE to T.ss; success and failure
							// differ only in the text the server returns.
							if (code.equals("00")) {

								T.ss(message);

							} else {

								T.ss(message);
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Copies all seven edit texts into the string fields; every request method calls this first so
	 * its checks see current input.
	 */
	private void getData() {

		phoneNum = edPhoneNum.getText().toString();
		loginName = edloginName.getText().toString();
		loginPwd = edLoginPwd.getText().toString();
		idNo = edIdNo.getText().toString();
		smsCode = edSmsCapcha.getText().toString();
		regcapcha = edregCapCha.getText().toString();
		realName = edRealName.getText().toString();

	}

	// 征信注册的动作

	private void RegCkech() {
		// Checks nine fields in order (ID, ID format, name, login name, password, phone, phone
		// format, captcha, SMS code) and returns at the first failure with a matching prompt.
		getData();

		if (idNo.equals("") || TextUtils.isEmpty(idNo)) {
			T.ss("请输入身份证号码");
			return;
		} else if (!ExpresssoinValidateUtil.isIdCard(idNo)) {

			T.ss("请输入合法的身份证号码");
			return;
		} else if (realName.equals("") || TextUtils.isEmpty(realName)) {

			T.ss("请输入用户姓名");
			return;
		} else if (loginName.equals("") || TextUtils.isEmpty(loginName)) {

			T.ss("请输入登录名");
			return;
		} else if (loginPwd.equals("") || TextUtils.isEmpty(loginPwd)) {

			T.ss("请输入登录密码");
			return;
		} else if (phoneNum.equals("") || TextUtils.isEmpty(phoneNum)) {

			T.ss("请输入手机号码");
			return;
		} else if (!ExpresssoinValidateUtil.isMobilePhone(phoneNum)) {

			T.ss("请输入合法的手机号码");
			return;
		} else if (regcapcha.equals("") || TextUtils.isEmpty(regcapcha)) {

			T.ss("请输入验证码");
			return;
		} else if (smsCode.equals("") || TextUtils.isEmpty(smsCode)) {

			T.ss("请输入短信验证码");
			return;
		}

		// The loading dialog shown here is dismissed in both callbacks below.
		showLoadingDialog();
		RequestParams params = new RequestParams();

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("username", userPhoneNum);

		map.put("token", MApplication.mSharedPref.getSharePrefString("token"));

		// Sends Cmd "RegUserInfo" with every collected field, including the login password and
		// both verification codes.
		map.put("Cmd", "RegUserInfo");

		map.put("realname", realName);

		map.put("loginname", loginName);

		map.put("loginpwd", loginPwd);

		map.put("cardno", idNo);

		map.put("phone", phoneNum);

		map.put("smscode", smsCode);

		map.put("capcha", regcapcha);

		map.put("type", "reguserinfo");

		String json = JSON.toJSONString(map);

		Log.i("result", "----ddd-----------" + map.get("Cmd"));

		try {

			StringEntity bodyEntity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(bodyEntity);

		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();
		String url = MyUrls.ZHENGXINOP;

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("result", "--------------failure------------"+error.getExceptionCode());
						T.ss("操作超时!");
						dismissLoadingDialog();

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						dismissLoadingDialog();
						String str = response.result;

						Log.i("result", "----ddd-----------" + str);
						try {

							JSONObject obj = new JSONObject(str);

							String code = obj.optString("CODE");
							String message = obj.optString("MESSAGE");

							if (code.equals("00")) {

								T.ss("注册成功！请登录人行征信中心开通快捷查询功能！");
								// The screen closes after any parsed reply, success or not; only a
								// JSON parse failure leaves it open.
								finish();

							} else {

								T.ss(message);
								finish();

							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				});

	}

}
