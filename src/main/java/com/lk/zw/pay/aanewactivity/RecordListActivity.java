/*
 * Shows the user's records as a paged list in an activity with pull-down refresh and pull-up
 * paging, where each record holds an old and a current value, a card number and a time. onResume
 * and the two pull callbacks set page and call postJpushContentHttp, which posts the user name,
 * token, page, pageSize, ti_type "0" and a command as JSON. Its callback hands the body to
 * jsonDetail, which fills recordinfo and listReturn and sets the pull mode, and then merges the
 * rows into list. The title bar and adapter are set up once in init, and the adapter gets no click
 * listener.
 */
package com.lk.zw.pay.aanewactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.lk.zw.pay.adapter.RecordListAdapter;
import com.lk.zw.pay.beans.RecordListInfo;
import com.lk.zw.pay.golbal.MApplication;
import com.lk.zw.pay.golbal.MyUrls;
import com.lk.zw.pay.tool.T;
import com.lk.zw.pay.wedget.CommonTitleBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private CommonTitleBar title;
	private PullToRefreshListView lv;
	private RecordListInfo recordinfo;
	private RecordListAdapter adapter;

	/**
	 * Page number sent to the server. Resume and pull-down set it to 1, and pull-up derives it
	 * from the rows shown.
	 */
	private int page = 1;
	/**
	 * Rows per request, and also the limit that decides in jsonDetail whether pull-up stays
	 * enabled.
	 */
	private int pageSize = 15;

	private int dataCount = 10;
	private Map<String, String> map;

	/**
	 * Rows the adapter shows. A page-1 answer replaces this list with listReturn, and later pages
	 * are appended to it.
	 */
	private List<RecordListInfo> list;
	/**
	 * Rows parsed from the latest answer; each jsonDetail call makes a new list.
	 */
	private List<RecordListInfo> listReturn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before init, because init looks up its views.
		setContentView(R.layout.recordlist_info_layout);
		init();
	}

	public void init() {
		lv = (PullToRefreshListView) findViewById(R.id.myPull_refresh_list_order_jiaoyi);
		list = new ArrayList<RecordListInfo>();
		title = (CommonTitleBar) findViewById(R.id.titlebar_creditCard_list);
		title.setActName("提额查询");
		title.setCanClickDestory(this, true);
		// The adapter starts with the empty list; rows arrive only after the first answer in
		// onResume.
		adapter = new RecordListAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 1, which replaces the shown rows.
		page = 1;
		postJpushContentHttp();
	}

	// 加载提额记录列表
	private void postJpushContentHttp() {
		// Both callbacks close this dialog; on success that happens only once the rows are
		// updated.
		showLoadingDialog();
		RequestParams params = new RequestParams();
		String url = MyUrls.RECORDLIST;

		map = new HashMap<String, String>();
		map.put("username",
				MApplication.mSharedPref.getSharePrefString("USERNAME"));
		map.put("pageSize", "" + pageSize);
		map.put("page", "" + page);
		map.put("ti_type", "0");
		map.put("token", MApplication.mSharedPref.getSharePrefString("token"));
		map.put("Cmd", "GetRecordList");
		String json = JSON.toJSONString(map);
		Log.i("result", "------提额请求-----page=" + page);
		StringEntity bodyEntity;
		try {
			// UTF-8 is required on every Java platform, so this catch is not expected to run in
			// practice.
			bodyEntity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(bodyEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the shown rows stay as they were; only the refresh state and
						// the dialog are ended.
						T.ss("操作超时");
						dismissLoadingDialog();
						lv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String strReturnLogin = responseInfo.result;
						Log.i("result", "---------------提额请求返回-returnjson---"
								+ strReturnLogin);
						// jsonDetail has to run before recordinfo and listReturn are read, because
						// it replaces both of them.
						jsonDetail(strReturnLogin);
						String returnCode = recordinfo.getCode();
						// Any code but "00", including the empty code set for a body that is not
						// JSON, leaves the rows unchanged but still ends the refresh below.
						if (returnCode.equals("00")) {
							if (listReturn != null && listReturn.size() != 0) {
								if (page == 1) {
									list.clear();
									// On page 1 the field is pointed at the parsed list, which
									// sendSata then passes to the adapter.
									list = listReturn;
								} else {
									list.addAll(listReturn);
								}
								adapter.sendSata(list);
								adapter.notifyDataSetChanged();
							} else {
								T.ss(getResources().getString(
										R.string.query_nothing_more));
							}
						}
						lv.onRefreshComplete();
						dismissLoadingDialog();
					}

				});
	}

	private void jsonDetail(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			recordinfo = new RecordListInfo();
			recordinfo.setCode(obj.optString("CODE"));
			recordinfo.setMessage(obj.optString("MESSAGE"));
			listReturn = new ArrayList<RecordListInfo>();
			int count = obj.optInt("Count");
			Log.i("result", "---------Count-------" + count);
			// Fewer than pageSize rows means no further page, so only pull-down stays enabled,
			// e.g. Count 9 with pageSize 15; a full page enables pull-up again.
			if (count < pageSize) {
				lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			} else {
				lv.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if (count > 0) {
				// The loop runs Count times and reads the data entries by index, so Count rather
				// than the array length sets how many rows are built.
				for (int i = 0; i < count; i++) {
					String oldrecord = obj.optJSONArray("data")
							.optJSONObject(i).optString("oldRecord");
					String currentRecord = obj.optJSONArray("data")
							.optJSONObject(i).optString("currentRecord");
					String addtime = obj.optJSONArray("data").optJSONObject(i)
							.optString("addtime");
					// The JSON key bankcard is stored through setCardnum.
					String cardnum = obj.optJSONArray("data").optJSONObject(i)
							.optString("bankcard");
					RecordListInfo info = new RecordListInfo();
					info.setTime(addtime);
					info.setOldRecord(oldrecord);
					info.setCurrentRecord(currentRecord);
					info.setCardnum(cardnum);
					listReturn.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON counts as a failed answer.
			recordinfo = new RecordListInfo();
			recordinfo.setCode("");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		postJpushContentHttp();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page after the rows shown, so a failed or empty page is asked for again.
		page = (list.size() + pageSize - 1) / pageSize + 1;
		postJpushContentHttp();
	}
}
