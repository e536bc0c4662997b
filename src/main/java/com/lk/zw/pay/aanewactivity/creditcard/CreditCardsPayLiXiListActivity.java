/*
 * Shows a pull-to-refresh list of credit cards fetched from the server and opens a detail screen
 * for the card whose row is clicked. Each onResume empties the list and posts a JSON request built
 * from the stored username and token. jsonDetail parses the reply into the shared fields info and
 * listReturn, which the success callback then reads to fill the adapter's list. The password
 * dialog callback stores the entered password and calls sendQianBaoPay.
 */
package com.lk.zw.pay.aanewactivity.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lk.zw.pay.R;
import com.lk.zw.pay.activity.BaseActivity;
import com.lk.zw.pay.adapter.CreditCardPayLixiAdapter;
import com.lk.zw.pay.beans.Xinyongkainfo;
import com.lk.zw.pay.golbal.MApplication;
import com.lk.zw.pay.golbal.MyUrls;
import com.lk.zw.pay.tool.T;
import com.lk.zw.pay.wedget.CommonTitleBar;
import com.lk.zw.pay.wedget.XYKDJClickListener;
import com.lk.zw.pay.wedget.view.PassWdDialog;
import com.lk.zw.pay.wedget.view.PayListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 利息充值缴纳银行卡列表
 */
public class CreditCardsPayLiXiListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,PayListener {
	private PullToRefreshListView lv;
	private CreditCardPayLixiAdapter adapter;
	private List<Xinyongkainfo> list;
	/**
	 * Cards parsed from the latest reply; jsonDetail rebuilds it on each successful parse.
	 */
	private List<Xinyongkainfo> listReturn;
	/**
	 * Never changed in this class, so every non-empty reply takes the replace branch in onSuccess.
	 */
	private int page = 1;
	/**
	 * Code and message of the latest reply, read by onSuccess right after jsonDetail sets it.
	 */
	private Xinyongkainfo info;
	private CommonTitleBar title;
	private Map<String, String> map;
	private String pwd;
	/**
	 * Dismissed and set to null by sure() once a password is entered.
	 */
	private PassWdDialog mPassWdDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_card_paylixi_list_layout);
		init();
	}

	private void init() {
		Display display = getWindowManager().getDefaultDisplay();
		int mScreenWidth = display.getWidth(); // 屏幕宽（像素，如：480px）
		int mScreenHeight = display.getHeight(); // 屏幕高（像素，如：800p）
		lv = (PullToRefreshListView) findViewById(R.id.myPull_refresh_list_order_creditCard);
		// Only pull-down is enabled, so refreshes arrive through onPullDownToRefresh.
		lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Sizes come from the screen, so 480x800 pixels gives a list of 460x525.
		params.width = mScreenWidth - 20;
		params.height = mScreenHeight - 275;
		lv.setLayoutParams(params);
		title = (CommonTitleBar) findViewById(R.id.titlebar_creditCard_list);
		title.setActName("利息充值缴纳");
		title.setCanClickDestory(this, true);

		list = new ArrayList<Xinyongkainfo>();
		// mListener is a field initializer, so it already exists here because it runs at
		// construction, before onCreate.
		adapter = new CreditCardPayLixiAdapter(CreditCardsPayLiXiListActivity.this, list, mListener);
		lv.setAdapter(adapter);
		// 设置上拉下拉监听
		lv.setOnRefreshListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before the request means a return from the detail screen reloads the cards
		// rather than showing stale rows.
		list.clear();
		adapter.notifyDataSetChanged();
		postQueryBankCardListHttp();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	// 弹出框 点击确定
	@Override
	public void sure(String password) {
		mPassWdDialog.dismiss();
		mPassWdDialog = null;
		// 支付密码
		pwd = password;
		sendQianBaoPay();
	}

	// 重置支付密码
	@Override
	public void cacel() {
	}

	// 取消按钮
	@Override
	public void close() {
	}

	private XYKDJClickListener mListener = new XYKDJClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			// 获取数据
			Xinyongkainfo info = list.get(position);
			if (info != null) {
				Intent intent = new Intent(CreditCardsPayLiXiListActivity.this,
						ApplyRepaymentDetailActivity.class);
				intent.putExtra("info", info);
				Log.i("orderid", info.getRecordId());
				startActivity(intent);
			} else {
				finish();
			}
		}
	};

	private void sendQianBaoPay() {
		
	}

	// 向android服务端发送查询的信用卡查询请求
	private void postQueryBankCardListHttp() {
		RequestParams params = new RequestParams();
		String url = MyUrls.ROOT_URL_CREDIT_HANDLE;
		// Both callbacks dismiss this dialog, so it closes on success and on failure.
		showLoadingDialog();
		map = new HashMap<String, String>();
		map.put("username", MApplication.mSharedPref.getSharePrefString("USERNAME"));
		map.put("token", MApplication.mSharedPref.getSharePrefString("token"));
		map.put("Cmd", "SelectPayLiXiCard");
		// The body is one JSON object with the keys username, token and Cmd; the server picks its
		// action from Cmd.
		String json = JSON.toJSONString(map);

		Log.i("result", "-------需要支付利息的信用卡list请求-----");
		try {
			StringEntity bodyEntity = new StringEntity(json, HTTP.UTF_8);
			// The catch only logs, and the request is still sent afterwards.
			params.setBodyEntity(bodyEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();

		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingDialog();
				T.ss("操作超时!");
				// Ends the pull-down animation; onSuccess does the same at its end.
				lv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				dismissLoadingDialog();
				String strReturnLogin = response.result;
				Log.i("result", "---------------需要支付利息的信用卡list请求-returnjson---" + strReturnLogin);
				// jsonDetail must run first, because info and listReturn are read straight after
				// it; a code of "00" counts as success.
				jsonDetail(strReturnLogin);
				if (info.getCode().equals("00")) {
					// An empty result empties the list, so the screen then shows no cards.
					if (listReturn == null || listReturn.size() == 0) {
						list.clear();
						adapter.sendSata(list);
						adapter.notifyDataSetChanged();
					} else {
						if (page == 1)// 刷新
						{
							// The old list is emptied before the field is pointed at listReturn,
							// and sendSata then hands the new object to the adapter.
							list.clear();
							list = listReturn;
						} else
							// 加载
							list.addAll(listReturn);
						adapter.sendSata(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					T.ss(info.getMessage());
				}
				lv.onRefreshComplete();
			}
		});
	}

	// 解析json
	private void jsonDetail(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			info = new Xinyongkainfo();
			info.setCode(obj.optString("CODE"));
			info.setMessage(obj.optString("MESSAGE"));
			listReturn = new ArrayList<Xinyongkainfo>();
			// The loop runs "Count" times and reads "data" by index, so Count, not the array
			// length, decides how many cards are built.
			int count = obj.optInt("Count");
			// Each card's value is read from billmoney whatever its card_state.
			String bmoney = "";
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					JSONObject jsObj = obj.optJSONArray("data").optJSONObject(i);
					Xinyongkainfo xykinfo = new Xinyongkainfo();
					xykinfo.setUserName("" + jsObj.optString("name"));
					xykinfo.setCardNum("" + jsObj.optString("bankcard"));
					xykinfo.setImgUrl("" + jsObj.optString("logo"));
					String type = jsObj.optString("card_state");
					xykinfo.setType("" + type);
					xykinfo.setBankName("" + jsObj.optString("bank"));
					xykinfo.setBankmoney("" + jsObj.optString("bankmoney"));
					if (type.equals("5")) {

						bmoney = jsObj.optString("billmoney");// 账单总额--账单金额
					} else {
						bmoney = jsObj.optString("billmoney");
					}
					xykinfo.setBillmoney("" + bmoney);
					// The card id prefers credit_id and falls back to id. For example, credit_id
					// "" with id "12" gives an id of "12", and recordId is always id.
					if (!jsObj.optString("credit_id").equals("")) {
						xykinfo.setId("" + jsObj.optString("credit_id"));
					} else {
						xykinfo.setId("" + jsObj.optString("id"));
					}
					xykinfo.setRecordId("" + jsObj.optString("id"));
					xykinfo.setBankCode("" + jsObj.optString("bank_code"));
					xykinfo.setIdCardNum("" + jsObj.optString("idcardno"));// 身份证编号
					xykinfo.setPhoneNum("" + jsObj.optString("phone"));// 手机号
					xykinfo.setAddress("" + jsObj.optString("get_address"));// 邮寄地址
					xykinfo.setRefundDay("" + jsObj.optString("refund_day"));// 返现日
					xykinfo.setCardCode("" + jsObj.optString("card_code"));// 卡邮件已经邮件状态
					String rmoney = "";
					// Each card's value is read from reimmoney whatever its card_state.
					if (type.equals("6")) {
						rmoney = jsObj.optString("reimmoney");// 应还款额--还款金额
					} else {
						rmoney = jsObj.optString("reimmoney");
					}
					xykinfo.setReimmoney("" + rmoney);
					xykinfo.setPoundage("" + jsObj.optString("pay_money"));// 利息
					xykinfo.setBilltime("" + jsObj.optString("billtime"));// 账单时间
					xykinfo.setReimtime("" + jsObj.optString("reimtime"));// 应还款时间
					listReturn.add(xykinfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON counts as a failed answer.
			info = new Xinyongkainfo();
			info.setCode("");
			info.setMessage("加载失败");
		}
	}


	/**
	 * Sends the same request again; with page at 1, a non-empty reply replaces the list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 重新加载
		postQueryBankCardListHttp();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

}
