/*
 * Shows the signed-in user's credit cards in a pull-to-refresh list. Each resume and each
 * pull-down posts a SelectShuaCard JSON command. jsonDetail parses the reply into the shared info
 * and listReturn fields, and onSuccess then copies them into the adapter's list. Tapping a row
 * opens CreditCardHistoryListActivity with that card as the "info" extra. A long press stores the
 * row view and position in fields that the popup buttons and the DeleteDialog callbacks later
 * read, so it has to happen before them.
 */
package com.lk.zw.pay.aanewactivity.creditcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.lk.zw.pay.adapter.CreditCardManagerAdapter;
import com.lk.zw.pay.beans.Xinyongkainfo;
import com.lk.zw.pay.golbal.MApplication;
import com.lk.zw.pay.golbal.MyUrls;
import com.lk.zw.pay.tool.T;
import com.lk.zw.pay.wedget.CommonTitleBar;
import com.lk.zw.pay.wedget.MyLongClickListener;
import com.lk.zw.pay.wedget.XYKDJClickListener;
import com.lk.zw.pay.wedget.customdialog.DeleteDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CardsManagerListActivity extends BaseActivity implements
		View.OnClickListener, DeleteDialog.IDialogOnclickInterface,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv;
	private CommonTitleBar title;
	private CreditCardManagerAdapter adapter;
	private List<Xinyongkainfo> list;
	/**
	 * Holds the entries parsed from the latest response; onSuccess either swaps it in as list or
	 * appends it.
	 */
	private List<Xinyongkainfo> listReturn;
	private DeleteDialog myDialog;
	private Map<String, String> map;
	private Xinyongkainfo info;

	/**
	 * Set by the long-click listener and read by the popup buttons and dialog callbacks, so they
	 * act on the row last long-pressed.
	 */
	private int longClickPosition;
	private View currentItemView;
	/**
	 * Nothing in this class changes page, so every response takes the page == 1 branch in
	 * onSuccess and replaces the list.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_card_manager_list_layout);
		init();
	}

	private void init() {

		// Sizes are raw pixels of the default display.
		Display display = getWindowManager().getDefaultDisplay();
		int mScreenWidth = display.getWidth();
		int mScreenHeight = display.getHeight();

		lv = (PullToRefreshListView) findViewById(R.id.myPull_refresh_list_order_creditCard);
		lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// For example, a 1080x1920 display gives the list 1060 by 1645 pixels.
		params.width = mScreenWidth - 20;
		params.height = mScreenHeight - 275;
		lv.setLayoutParams(params);

		title = (CommonTitleBar) findViewById(R.id.titlebar_creditCard_list);
		title.setActName("付款管理");
		title.setCanClickDestory(this, true);
		list = new ArrayList<Xinyongkainfo>();
		// The adapter reports the clicked position and view back through mListener and
		// mLongClickLitener.
		adapter = new CreditCardManagerAdapter(this, list, mListener,
				mLongClickLitener);
		lv.setAdapter(adapter);

		lv.setOnRefreshListener(this);

		myDialog = new DeleteDialog(this, R.style.MyDialogStyle);
		// Cancelling the dialog resets the alpha of the row stored by the last long press.
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				currentItemView.setAlpha(100);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first removes stale rows before the reload, which also runs on return from the
		// history screen.
		list.clear();
		adapter.notifyDataSetChanged();
		postQueryBankCardListHttp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 信用卡的list
	 */
	private void postQueryBankCardListHttp() {
		RequestParams params = new RequestParams();
		String url = MyUrls.ROOT_URL_CREDIT_HANDLE;
		// Both request callbacks dismiss this dialog.
		showLoadingDialog();
		map = new HashMap<String, String>();
		// The body is a JSON object of username, token and Cmd, with the first two read from
		// shared preferences.
		map.put("username", MApplication.mSharedPref.getSharePrefString("USERNAME"));
		map.put("token", MApplication.mSharedPref.getSharePrefString("token"));
		map.put("Cmd", "SelectShuaCard");
		String json = JSON.toJSONString(map);
		// 日志中不输出 token
		Map<String, String> logMap = new HashMap<String, String>(map);
		logMap.remove("token");
		Log.i("result", "-------信用卡list请求-----" + JSON.toJSONString(logMap));
		StringEntity bodyEntity;
		try {
			bodyEntity = new StringEntity(json, "UTF-8");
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
				// Ends the pull-to-refresh spinner so the list can be pulled again.
				lv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingDialog();
				String strReturnLogin = responseInfo.result;
				Log.i("result", "---------------信用卡-returnjson---"
						+ strReturnLogin);
				// jsonDetail sets info and listReturn, which the lines below read.
				jsonDetail(strReturnLogin);
				if (info.getCode().equals("00")) {
					if (listReturn != null && listReturn.size() != 0) {
						if (page == 1) {
							list.clear();
							// The list field now points at listReturn rather than at the object
							// given to the adapter's constructor, which is why sendSata passes it
							// on.
							list = listReturn;
						} else {
							list.addAll(listReturn);
						}
						adapter.sendSata(list);
						adapter.notifyDataSetChanged();
					} else {
						// 没有记录
						list.clear();
						// An empty result blanks the screen, while the history screen keeps its
						// rows in that case.
						adapter.sendSata(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					// Any code other than "00" lands here, including the empty code jsonDetail
					// sets for a non-JSON body, which shows "加载失败".
					T.ss(info.getMessage());
				}
				lv.onRefreshComplete();
			}
		});
	}

	/**
	 * 解析信用卡
	 * 
	 * @param str
	 */
	private void jsonDetail(String str) {

		try {
			// Only this constructor can throw JSONException; the opt calls below return defaults
			// instead.
			JSONObject obj = new JSONObject(str);
			info = new Xinyongkainfo();
			info.setCode(obj.optString("CODE"));
			info.setMessage(obj.optString("MESSAGE"));
			listReturn = new ArrayList<Xinyongkainfo>();
			// Count, not the array length, decides how many entries are read. Count 2 reads
			// data[0] and data[1], while a missing Count becomes 0 and leaves listReturn empty.
			int count = obj.optInt("Count");
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					JSONObject jsObj = obj.optJSONArray(
							"data").optJSONObject(i);
					Xinyongkainfo xykinfo = new Xinyongkainfo();
					// optString returns "" for a missing key, so every field ends up a non-null
					// string.
					xykinfo.setUserName("" + jsObj.optString("name"));
					xykinfo.setCardNum("" + jsObj.optString("bankcard"));
					xykinfo.setImgUrl("" + jsObj.optString("logo"));
					String type = jsObj.optString("card_state");
					xykinfo.setType(""
							+ type);
					xykinfo.setBankName(""
							+ jsObj.optString("bank"));
					xykinfo.setBankmoney("" + jsObj.optString("bankmoney"));
					xykinfo.setBillmoney(""
							+ jsObj.optString("billmoney"));
					xykinfo.setRefundTime(""
							+ jsObj.optString("refund_time"));
					xykinfo.setId("" + jsObj.optString("credit_id"));
					xykinfo.setRecordId("" + jsObj.optString("id"));
					xykinfo.setBankCode(""
							+ jsObj.optString("bank_code"));
					xykinfo.setIdCardNum(""
							+ jsObj.optString("idcardno"));
					xykinfo.setPhoneNum("" + jsObj.optString("phone"));
					xykinfo.setAddress(""
							+ jsObj.optString("get_address"));
					xykinfo.setRefundDay(""
							+ jsObj.optString("refund_day"));
					xykinfo.setCardCode(""
							+ jsObj.optString("card_code"));
					xykinfo.setReimmoney(""
							+ jsObj.optString("reimmoney"));
					// 添加手续费
					xykinfo.setPoundage(""
							+ jsObj.optString("poundage"));
					xykinfo.setBilltime(""
							+ jsObj.optString("billtime"));
					xykinfo.setReimtime(""
							+ jsObj.optString("reimtime"));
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

	/** 信用卡点击事件 */
	private XYKDJClickListener mListener = new XYKDJClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			// This local info shadows the field that holds the response code.
			Xinyongkainfo info = list.get(position);
			if (info != null) {
				switch (v.getId()) {
				// Both row areas open the history screen with this card; that screen reads
				// getId(), the "credit_id" value, as its cardid.
				case R.id.rl_creditCard_toInfo:
					Intent intent = new Intent(CardsManagerListActivity.this,
							CreditCardHistoryListActivity.class);
					intent.putExtra("info", info);
					startActivity(intent);
					break;
				case R.id.rl_creditCard_toInfo1:
					Intent intent1 = new Intent(CardsManagerListActivity.this,CreditCardHistoryListActivity.class);
					intent1.putExtra("info", info);
					startActivity(intent1);
					break;
				}
			} else {
				// A null entry closes this screen.
				finish();
			}
		}
	};
	private MyLongClickListener mLongClickLitener = new MyLongClickListener() {

		@Override
		public void myLongOnClick(int position, final View view) {
			// The row view and position are saved in fields because the popup buttons and dialog
			// callbacks run after this method returns.
			view.setAlpha(200);
			currentItemView = view;
			longClickPosition = position;
			LayoutInflater inflater = LayoutInflater.from(CardsManagerListActivity.this);
	        dv = inflater.inflate(R.layout.layout_dialog_delete, null);
	     
	        final PopupWindow pop = new PopupWindow(dv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
	       
	        TextView b1=(TextView) dv.findViewById(R.id.textview_one);
	        b1.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	pop.dismiss();
	            	currentItemView.setAlpha(20);
	            }
	        });
	        TextView b2=(TextView) dv.findViewById(R.id.textview_two);
	        b2.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	pop.dismiss();
	            	currentItemView.setAlpha(20);
	            	// Reads the id of the card at the stored long-press position.
	            	String cardid=list.get(longClickPosition).getId();
	             }
	        });
	        // A background, outside touchability and focus together let a touch outside the popup
	        // dismiss it.
	        pop.setBackgroundDrawable(new BitmapDrawable());
	        pop.setOutsideTouchable(true);
	        pop.setFocusable(true);
	        int[] location=new int[2];
			view.getLocationOnScreen(location);
			// The x offset is the row's screen x, and the y offset lifts the popup by the row's
			// measured height so it starts at the row's top.
			pop.showAsDropDown(view,location[0],-view.getMeasuredHeight());
		}
		
	};
	/**
	 * Holds the popup layout inflated by the latest long press.
	 */
	View dv;

	@Override
	public void leftOnclick() {
		// DeleteDialog callback for its left button: closes the dialog and resets the stored row's
		// alpha.
		myDialog.dismiss();
		currentItemView.setAlpha(200);
	}

	@Override
	public void rightOnclick() {
		myDialog.dismiss();
		currentItemView.setAlpha(200);
		// Reads the id of the card at the position saved by the last long press.
		String cardid=list.get(longClickPosition).getId();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is not cleared here. With page at 1, the response replaces it wholesale, an
		// empty one included.
		postQueryBankCardListHttp();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}


}
