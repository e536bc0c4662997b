/*
 * Shows the user's push notifications as a paged list in a fragment with pull-down refresh and
 * pull-up paging. onResume and the two pull callbacks set page and call postJpushContentHttp,
 * which posts the user name, token, page, pageSize and a command as one JSON body. Its callback
 * runs jsonDetail, which fills pushinfo and listReturn and switches the pull mode, and then merges
 * listReturn into list. The fields page, pushinfo, listReturn and list are shared by the request,
 * its callback and the click listener, so each answer is handled with whatever page value holds
 * when it arrives.
 */
package com.lk.zw.pay.aanewactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.lk.zw.pay.adapter.JPushContentAdapter;
import com.lk.zw.pay.beans.JpushContentInfo;
import com.lk.zw.pay.fragment.BaseFragment;
import com.lk.zw.pay.golbal.MApplication;
import com.lk.zw.pay.golbal.MyUrls;
import com.lk.zw.pay.tool.T;
import com.lk.zw.pay.wedget.XYKDJClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class JpushListInfoActivity extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private View view;
	private PullToRefreshListView lv;

	private JpushContentInfo pushinfo;
	private JPushContentAdapter adapter;

	/**
	 * Page number sent to the server, starting at 1. It is reset to 1 on resume and on pull-down,
	 * and on pull-up it is derived from the number of rows shown.
	 */
	private int page = 1;
	/**
	 * Rows asked for per request, and also the limit jsonDetail compares Count with to decide
	 * whether another page can exist.
	 */
	private int pageSize = 15;

	private int dataCount = 10;
	private Map<String, String> map;

	/**
	 * Rows the adapter shows. A page-1 answer replaces this list with listReturn, a later page is
	 * appended to it, and mListener reads it to find the tapped row.
	 */
	private List<JpushContentInfo> list;
	/**
	 * Rows parsed from the latest answer; each jsonDetail call builds a new list here.
	 */
	private List<JpushContentInfo> listReturn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.jpush_info_layout, null);
		lv = (PullToRefreshListView) view
				.findViewById(R.id.myPull_refresh_list_order_jiaoyi);
		list = new ArrayList<JpushContentInfo>();
		// mListener is given to the adapter so that row taps come back to this fragment with their
		// position.
		adapter = new JPushContentAdapter(getActivity(), list, mListener);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		return view;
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
		// Every resume reloads from page 1, which replaces what is shown.
		page = 1;
		postJpushContentHttp();
	}

	// 加载推送内容列表
	private void postJpushContentHttp() {
		// Both callbacks close this dialog; on success that happens only after the list has been
		// updated.
		showLoadingDialog();
		RequestParams params = new RequestParams();
		String url = MyUrls.JPUSHCONTENTLIST;

		map = new HashMap<String, String>();
		map.put("username",
				MApplication.mSharedPref.getSharePrefString("USERNAME"));
		map.put("pageSize", "" + pageSize);
		map.put("page", "" + page);
		map.put("token", MApplication.mSharedPref.getSharePrefString("token"));
		map.put("Cmd", "GetJPushList");
		// fastjson writes the map as a flat JSON object whose values are all strings, e.g. page 1
		// and pageSize 15 go out as "1" and "15".
		String json = JSON.toJSONString(map);
		Log.i("result", "-------推送通知请求-----page=" + page);
		StringEntity bodyEntity;
		try {
			// Every Java platform must support UTF-8, so this catch is not expected to run in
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
						// A failed request leaves list and the adapter as they were and only ends
						// the refresh animation and the dialog.
						T.ss("操作超时");
						dismissLoadingDialog();
						lv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String strReturnLogin = responseInfo.result;
						Log.i("result", "---------------推送通知请求-returnjson---"
								+ strReturnLogin);
						// jsonDetail must run first, because it replaces pushinfo and listReturn,
						// which the lines below read.
						jsonDetail(strReturnLogin);
						String returnCode = pushinfo.getCode();
						// Any code other than "00", including the empty code set for a body that
						// is not JSON, skips the list update but still ends the refresh below.
						if (returnCode.equals("00")) {
							if (listReturn != null && listReturn.size() != 0) {
								if (page == 1) {
									list.clear();
									// The field now points at the parsed list instead of being
									// refilled, and sendSata passes that list to the adapter;
									// mListener indexes this same object afterwards.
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
			pushinfo = new JpushContentInfo();
			pushinfo.setCode(obj.optString("CODE"));
			pushinfo.setMessage(obj.optString("MESSAGE"));
			listReturn = new ArrayList<JpushContentInfo>();
			int count = obj.optInt("Count");
			Log.i("result", "---------Count-------" + count);
			// A Count below pageSize marks the last page, so pulling up is turned off, e.g. Count
			// 9 with pageSize 15; a full page turns it back on.
			if (count < pageSize) {
				lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			} else {
				lv.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if (count > 0) {
				// Count, not the length of the data array, bounds this loop; each entry is read by
				// index.
				for (int i = 0; i < count; i++) {
					String op_content = obj.optJSONArray("data")
							.optJSONObject(i).optString("op_content");
					String addtime = obj.optJSONArray("data").optJSONObject(i)
							.optString("addtime");
					String title = "";
					JpushContentInfo info = new JpushContentInfo();
					// The title is the first 20 characters of op_content. A 25-character text
					// gives a 20-character title, while setContent keeps all 25 characters.
					if (op_content.length() > 20) {
						title = op_content.substring(0, 20);
					} else {
						title = op_content;
					}
					info.setTitle(title);
					info.setContent(op_content);
					info.setTime(addtime);
					listReturn.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON counts as a failed answer.
			pushinfo = new JpushContentInfo();
			pushinfo.setCode("");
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

	/**
	 * Opens the detail screen for the tapped row and passes that row's JpushContentInfo as the
	 * "info" extra. The position is looked up in whatever list the field holds at tap time.
	 */
	private XYKDJClickListener mListener = new XYKDJClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			JpushContentInfo info = list.get(position);
			Intent intent = new Intent(getActivity(),
					JpushItemDetailActivity.class);
			intent.putExtra("info", info);
			startActivity(intent);
		}
	};
}
