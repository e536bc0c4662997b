/*
 * Lists the current user's credit-report entries in a pull-to-refresh list and sends taps to check
 * screens. Each onResume and each pull-down posts a GetZXList command with the stored username and
 * token. jsonDetail parses the reply into the shared info and listReturn fields, and onSuccess
 * reads them right away to replace or extend list and hand it to the adapter. The item click
 * listener and the adapter both read the list field, so it must point at the latest rows. Two
 * header buttons open the same check screens without an item.
 */
package com.lk.zw.pay.zhengxin;

import android.content.DialogInterface;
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
import com.lk.zw.pay.adapter.ZhengXinAdapter;
import com.lk.zw.pay.beans.ZhengXinListInfo;
import com.lk.zw.pay.golbal.MApplication;
import com.lk.zw.pay.golbal.MyUrls;
import com.lk.zw.pay.tool.T;
import com.lk.zw.pay.wedget.CommonTitleBar;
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

public class ZhengXinListActivity extends BaseActivity implements View.OnClickListener, DeleteDialog.IDialogOnclickInterface, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView lv;
    private ZhengXinAdapter adapter;
    /**
     * Rows shown and indexed by mListener. On a first-page reply this field is replaced rather
     * than refilled, so sendSata passes the new reference to the adapter.
     */
    private List<ZhengXinListInfo> list;
    /**
     * Rows parsed from the latest reply. jsonDetail rebuilds it on each call, and it is empty when
     * COUNT is zero or missing.
     */
    private List<ZhengXinListInfo> listReturn;
    /**
     * Holds only the CODE and MESSAGE of the latest reply, not a row. onSuccess reads it straight
     * after jsonDetail sets it.
     */
    private ZhengXinListInfo info;
    private Map<String, String> map;
    /**
     * Chooses between replace (1) and append in onSuccess. The code here never changes it.
     */
    private int page = 1;
    private View currentItemView;
    private CommonTitleBar title;
    private DeleteDialog myDialog;
    View dv;
    /**
     * The adapter calls this with a row position and the tapped view. The position indexes
     * whatever list the field holds at that moment.
     */
    private XYKDJClickListener mListener = new XYKDJClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            ZhengXinListInfo info = list.get(position);
            if (info != null) {
                switch (v.getId()) {

                    case R.id.rl_creditCard_toInfo:
                        // An empty regUserInfoState sends the whole item to RegCheckActivity. Any
                        // other value sends only the login name to IDCheckActivity.
                        if (info.getRegUserInfoState().equals("")) {
                            Intent intent = new Intent(ZhengXinListActivity.this, RegCheckActivity.class);
                            intent.putExtra("info", info);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ZhengXinListActivity.this, IDCheckActivity.class);
                            intent.putExtra("loginname", info.getLoginUserName());
                            startActivity(intent);
                        }
                        break;

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhengxin_list_layout);
        init();
    }

    /**
     * Sizes the list from the screen in pixels. For example, a 1080x1920 display gives a list 1060
     * wide and 1575 high.
     */
    private void init() {
        Display display = getWindowManager().getDefaultDisplay();
        int mScreenWidth = display.getWidth();
        int mScreenHeight = display.getHeight();
        findViewById(R.id.tv_zxLogin).setOnClickListener(this);
        findViewById(R.id.tv_add_creditCard).setOnClickListener(this);
        lv = (PullToRefreshListView) findViewById(R.id.myPull_refresh_list_order_creditCard_list);
        // Only pull-down is enabled, so this list does not trigger onPullUpToRefresh.
        lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.width = mScreenWidth - 20;
        params.height = mScreenHeight - 345;
        lv.setLayoutParams(params);
        title = (CommonTitleBar) findViewById(R.id.titlebar_creditCard_list);
        title.setActName("征信管理");
        title.setCanClickDestory(this, true);
        list = new ArrayList<ZhengXinListInfo>();
        // The adapter starts with the same list instance that onResume later clears.
        adapter = new ZhengXinAdapter(this, list, mListener);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);
        myDialog = new DeleteDialog(ZhengXinListActivity.this, R.style.MyDialogStyle);
        // Cancelling the dialog, for example with back, changes the alpha of the row that was last
        // marked.
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                currentItemView.setAlpha(100f);
            }
        });
    }

    /**
     * Clears and redraws before the request, so old rows are not shown while the reload runs. This
     * also applies on return from a check screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        list.clear();
        adapter.notifyDataSetChanged();
        postQueryBankCardListHttp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_creditCard:
                Intent intent = new Intent(this, RegCheckActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_zxLogin:
                Intent intentLogin = new Intent(this, IDCheckActivity.class);
                // An empty login name opens the check screen with no entry selected, unlike a row
                // tap, which passes that row's name.
                intentLogin.putExtra("loginname", "");
                startActivity(intentLogin);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a JSON body from the map and POSTs it to ZHENGXINOP. The loading dialog shown here is
     * dismissed in both callbacks.
     */
    private void postQueryBankCardListHttp() {
        RequestParams params = new RequestParams();
        String url = MyUrls.ZHENGXINOP;
        showLoadingDialog();
        map = new HashMap<String, String>();
        map.put("username", MApplication.mSharedPref.getSharePrefString("USERNAME"));
        map.put("token", MApplication.mSharedPref.getSharePrefString("token"));
        map.put("Cmd", "GetZXList");
        String json = JSON.toJSONString(map);
        Log.i("result", "-------征信list请求-----" + map.get("Cmd"));
        StringEntity bodyEntity;
        // On an encoding error the stack trace is printed and the request is still sent with no
        // body set.
        try {
            bodyEntity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            // On a network error or timeout, the spinner and the pull indicator stop and the list
            // keeps its current rows.
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingDialog();
                T.ss("操作超时!");
                lv.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissLoadingDialog();
                String strReturnLogin = response.result;
                Log.i("result", "---------------征信list请求-returnjson---" + strReturnLogin);
                jsonDetail(strReturnLogin);
                // Example: a reply of {"CODE":"00","COUNT":2,"data":[a,b]} on page 1 makes list
                // point at the two parsed rows.
                if (info.getCode().equals("00")) {
                    if (listReturn != null && listReturn.size() != 0) {
                        if (page == 1) {
                            list.clear();
                            list = listReturn;
                        } else {
                            list.addAll(listReturn);
                        }
                        adapter.sendSata(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.clear();
                        adapter.sendSata(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other CODE shows MESSAGE and leaves the rows untouched. This includes
                    // the empty code set on a parse error, which shows the fixed failure text.
                    T.ss(info.getMessage());
                }
                // Runs after every success branch, so the pull-down indicator stops in each case.
                lv.onRefreshComplete();
            }

        });
    }

    /**
     * Sets info from CODE and MESSAGE, then reads COUNT objects from the data array by index into
     * listReturn. Because optString and optInt are used, missing keys give empty strings or zero
     * instead of exceptions.
     */
    private void jsonDetail(String jsonString) {
        try {

            JSONObject obj = new JSONObject(jsonString);
            info = new ZhengXinListInfo();
            info.setCode(obj.optString("CODE"));
            info.setMessage(obj.optString("MESSAGE"));

            listReturn = new ArrayList<ZhengXinListInfo>();
            int count = obj.optInt("COUNT");
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    // The data array is looked up again for each index. A missing field becomes an
                    // empty string, so a row without regUserInfoState later opens
                    // RegCheckActivity.
                    JSONObject jsObj = obj.optJSONArray("data").optJSONObject(i);
                    ZhengXinListInfo zxinfo = new ZhengXinListInfo();
                    zxinfo.setId(jsObj.optString("id"));
                    zxinfo.setPhone(jsObj.optString("phone"));
                    zxinfo.setRealname(jsObj.optString("realname"));
                    zxinfo.setIdno(jsObj.optString("idno"));
                    zxinfo.setState(jsObj.optString("state"));
                    zxinfo.setLoginUserName(jsObj.optString("loginName"));
                    zxinfo.setRegUserInfoState(jsObj.optString("regUserInfoState"));
                    zxinfo.setRegCheckState(jsObj.optString("regCheckState"));

                    zxinfo.setUserInfo(jsObj.optString("userInfo"));
                    zxinfo.setReportInfo(jsObj.optString("reportInfo"));
                    zxinfo.setCredit(jsObj.optString("credit"));
                    zxinfo.setCreditCardInfo(jsObj.optString("creditCardInfo"));
                    zxinfo.setCompensationInfo(jsObj.optString("compensationInfo"));
                    zxinfo.setPurchaseLoanInfo(jsObj.optString("purchaseLoanInfo"));
                    zxinfo.setOtherLoanInfo(jsObj.optString("otherLoanInfo"));
                    zxinfo.setGuaranteeInfo(jsObj.optString("guaranteeInfo"));
                    zxinfo.setPublishRecord(jsObj.optString("publishRecord"));
                    zxinfo.setPersonalQueryRecord(jsObj.optString("personalQueryRecord"));
                    zxinfo.setProviderQueryRecord(jsObj.optString("providerQueryRecord"));

                    listReturn.add(zxinfo);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON counts as a failed answer.
            info = new ZhengXinListInfo();
            info.setCode("");
            info.setMessage("加载失败");
        }
    }

    /**
     * Both dialog buttons only close the dialog and reset the marked row's alpha. Neither removes
     * anything here.
     */
    @Override
    public void leftOnclick() {
        myDialog.dismiss();
        currentItemView.setAlpha(200f);
    }

    @Override
    public void rightOnclick() {
        // Behaves the same as leftOnclick.
        myDialog.dismiss();
        currentItemView.setAlpha(200f);

    }

    /**
     * Reloads with page left as it is, so a pull-down replaces the rows rather than appending.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        postQueryBankCardListHttp();
    }

    /**
     * Left empty because the list mode allows only pull-down.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
