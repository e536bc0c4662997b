/*
 * Lists the past statements of a single credit card, paged and refreshed by pulling. The card id
 * comes from the "info" Xinyongkainfo extra put by CardsManagerListActivity. postQueryRecordHttp
 * posts a SelectShuaCardHistory command with the current page. jsonDetail fills the info and
 * listReturn fields, and onSuccess merges listReturn into the adapter's list. A pull-down or a
 * resume resets page to 1 and replaces the list, while a pull-up raises page and appends.
 */
package com.lk.zw.pay.aanewactivity.creditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lk.zw.pay.adapter.CreditCardHistoryAdapter;
import com.lk.zw.pay.beans.CreditCardRecordInfo;
import com.lk.zw.pay.beans.Xinyongkainfo;
import com.lk.zw.pay.golbal.MApplication;
import com.lk.zw.pay.golbal.MyUrls;
import com.lk.zw.pay.tool.T;
import com.lk.zw.pay.wedget.CommonTitleBar;
import com.lk.zw.pay.wedget.MyClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardHistoryListActivity extends BaseActivity implements
PullToRefreshBase.OnRefreshListener2<ListView>
{

	private PullToRefreshListView lv;
	private Map<String, String> map;
	private Context context;
	private CommonTitleBar title;
	private CreditCardHistoryAdapter adapter;
	/**
	 * The rows the adapter shows; replaced by page 1 results and extended by later pages.
	 */
	private List<CreditCardRecordInfo> list;
	private List<CreditCardRecordInfo> listReturn;
	private CreditCardRecordInfo info;
	private TextView tvShowUnit;

	/**
	 * The page number sent with each request, starting at 1.
	 */
	private int page = 1;
	private int dataCount = 10;
	/**
	 * The "credit_id" value of the card chosen on the list screen.
	 */
	private String cardid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_card_history_list_layout);
		init();
	}

	private void init() {
		title = (CommonTitleBar) findViewById(R.id.titlebar_creditCard_repayDate_list);
		title.setActName("往期详情");
		title.setCanClickDestory(this, true);
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			// The extra is a Parcelable Xinyongkainfo written by the list screen under the key
			// "info".
			Xinyongkainfo info = intent.getParcelableExtra("info");
			if (info != null) {
				cardid = info.getId();
			}
		}

		tvShowUnit = (TextView) findViewById(R.id.tv_credit_showYuan1);
		lv = (PullToRefreshListView) findViewById(R.id.myPull_refresh_list_order_creditCard_repayDate);
		lv.setOnRefreshListener(this);
		list = new ArrayList<CreditCardRecordInfo>();
		adapter = new CreditCardHistoryAdapter(context, list, mListener);
		lv.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from page 1, which replaces the list.
		page = 1;
		postQueryRecordHttp();
	}

	/**
	 * 往期详情列表
	 */
	private void postQueryRecordHttp() {
		RequestParams params = new RequestParams();
		String url = MyUrls.ROOT_URL_CREDIT_HANDLE;
		map = new HashMap<String, String>();
		map.put("username", MApplication.mSharedPref.getSharePrefString("USERNAME"));
		map.put("Cmd", "SelectShuaCardHistory");
		// cardid is whatever init read from the intent; it stays null when the extra is absent.
		map.put("cardid", cardid);
		// The page goes over the wire as a string, for example "2" after one pull-up.
		map.put("page", "" + page);
		map.put("token", MApplication.mSharedPref.getSharePrefString("token"));
		String json = JSON.toJSONString(map);
		// 日志中不输出 token
		Map<String, String> logMap = new HashMap<String, String>(map);
		logMap.remove("token");
		Log.i("result", "-------信用卡刷卡往期详情-----" + JSON.toJSONString(logMap));
		StringEntity bodyEntity;
		try {
			bodyEntity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(bodyEntity);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform supports, so this branch is not expected to
			// run; without it the request would have no body.
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.ss("操作超时!");
				Log.i("result", "---------------失败--"
						+ error.getExceptionCode());
				// Stops the refresh spinner on failure so another pull can start.
				lv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String strReturnLogin = responseInfo.result;
				Log.i("result", "---------------信用卡刷卡往期详情-returnjson---"
						+ strReturnLogin);
				// The spinner stops before parsing, so it also stops when the response carries an
				// error code.
				lv.onRefreshComplete();
				jsonDetail(strReturnLogin);
				if (info.getCode().equals("00")) {
					if (listReturn != null && listReturn.size() != 0) {
						// On page 1 the parsed list replaces the old one. On a later page it is
						// appended, so a second page of 10 after a first page of 10 shows 20 rows.
						if (page == 1) {
							list.clear();
							list = listReturn;
						} else {
							list.addAll(listReturn);
						}
						// The list field may now be a new object, so sendSata hands it to the
						// adapter before the refresh.
						adapter.sendSata(list);
						adapter.notifyDataSetChanged();
					} else {
						// 没有记录
						T.ss(getResources().getString(R.string.query_nothing));
					}
				} else {
					// Any code other than "00" shows the server message here, or "加载失败" when the
					// body was not JSON.
					T.ss(info.getMessage());
				}
			}
		});
	}

	/**
	 * 往期详情解析
	 * 
	 * @param str
	 */
	private void jsonDetail(String str) {
		try {
			// Only this constructor can throw JSONException; the opt calls return defaults for
			// missing keys.
			JSONObject obj = new JSONObject(str);
			info = new CreditCardRecordInfo();
			info.setCode(obj.optString("CODE"));
			info.setMessage(obj.optString("MESSAGE"));

			listReturn = new ArrayList<CreditCardRecordInfo>();
			// Count sets how many entries of "data" are read. A missing or zero Count leaves
			// listReturn empty, and onSuccess reports that as no records.
			int count = obj.optInt("Count");
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					JSONObject jsObj = obj.optJSONArray("data")
							.optJSONObject(i);
					CreditCardRecordInfo recordInfo = new CreditCardRecordInfo();
					recordInfo.setOutstate(jsObj.optString("out_state"));
					recordInfo.setOuttime(jsObj.optString("out_time"));
					recordInfo.setOutmoney(jsObj.optString("out_money"));
					recordInfo.setPeriods(jsObj.optString("periods"));
					recordInfo.setReimmoney(jsObj.optString("reimmoney"));
					listReturn.add(recordInfo);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON counts as a failed answer.
			info = new CreditCardRecordInfo();
			info.setCode("");
			info.setMessage("加载失败");
		}
	}

	/** 信用卡点击事件 */
	private MyClickListener mListener = new MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			// Row clicks are only logged.
			Log.i("position:", position + "");
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting page makes onSuccess replace the list rather than append to it.
		page = 1;
		postQueryRecordHttp();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull-up asks for the next page, and onSuccess appends its rows.
		page++;
		postQueryRecordHttp();
	}

}
