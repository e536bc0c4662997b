/*
 * Shows a payment QR code for an amount passed in the launching intent, and lets the user save
 * that code to the gallery. For the transfer action the code is built locally from the phone
 * number, amount and memo. For the other actions a signed JSON request is posted to an endpoint
 * chosen by the action, and the returned shortUrl is either encoded into a QR image locally or
 * downloaded as an image on a worker thread. A downloaded image is written to the cache and loaded
 * back through a Handler on the main thread. The bitmap field holds whichever code is current, and
 * the save button writes out that field. init must run before setUrl, because it sets QR_WIDTH,
 * the views, the action and the card fields that the request uses.
 */
package com.lk.zw.pay.aanewactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lk.zw.pay.R;
import com.lk.zw.pay.activity.BaseActivity;
import com.lk.zw.pay.activity.LoginActivity;
import com.lk.zw.pay.golbal.Actions;
import com.lk.zw.pay.golbal.MApplication;
import com.lk.zw.pay.golbal.MyUrls;
import com.lk.zw.pay.tool.T;
import com.lk.zw.pay.utils.AmountUtils;
import com.lk.zw.pay.utils.CreatePayCodeUtils;
import com.lk.zw.pay.utils.ImageUtils;
import com.lk.zw.pay.wedget.CommonTitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePayCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgPayCode;
    /**
     * Current QR image. It is replaced by local generation, by the request callback or by the
     * download handler, and stays null until one of them succeeds, which the save path checks.
     */
    private Bitmap bitmap;
    private TextView tvAccount, tvType,saveqcode,tv_zhifuliucheng;
    private CommonTitleBar title;
    /**
     * The default is overwritten in init by the intent extra, which may be null, and later by
     * result data from onActivityResult.
     */
    private String account = "0";
    private String phone = "";
    private String beizhu = "扫码转账";
    private String strTitle = "收款码";
    private String action = "";
    /**
     * url is the endpoint getYfbPayCode posts to. Both fields are set only in the server branch of
     * setUrl, and an action matching none of its branches leaves them as they were.
     */
    private String url, queryUrl;
    private String returnUrl;
    private String appSign;
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_ERROR = -1;
    /**
     * Request codes matched in onActivityResult: the first regenerates the transfer code locally,
     * and the second reruns setUrl with the returned amount and memo.
     */
    private static final int REQUEST_PAY_CODE = 0;
    private static final int REQUEST_PAY_CODE_ZZ = 1;
    /**
     * Static, so it is shared by every instance. init sets it to four fifths of the display width
     * with integer division applied first; for example, 1080 px gives 1080 / 5 = 216, and 216 * 4
     * = 864.
     */
    private static int QR_WIDTH = 0;
    private String cardNum = "";
    private String orderid = "";
    private String cardid = "";
    private String paytype = "";
    private String wxpayType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_pay_code_layout);
        init();

    }
    private void init() {
        // The value "guanfang" picks the fixed WEIXIN endpoints and makes the response's shortUrl
        // be encoded locally rather than downloaded.
        wxpayType = MApplication.mSharedPref.getSharePrefString("wxpaytype");
        Log.i("wxpayType", wxpayType);
        imgPayCode = (ImageView) findViewById(R.id.img_pay_code);
        tvAccount = (TextView) findViewById(R.id.tv_create_pay_code_account);
        tvType = (TextView) findViewById(R.id.tv_pay_code_type);
        title = (CommonTitleBar) findViewById(R.id.titlebar_create_pay_code);
        saveqcode=(TextView) findViewById(R.id.tv_saveqcode);
        tv_zhifuliucheng= (TextView) findViewById(R.id.tv_zhifuliucheng);
        WindowManager wm = getWindowManager();
        QR_WIDTH = wm.getDefaultDisplay().getWidth() / 5* 4;
        saveqcode.setOnClickListener(this);

        title.setActName(strTitle);
        title.getBtn_back().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phone = MApplication.mSharedPref.getSharePrefString("USERNAME");

        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getAction();
            account= intent.getStringExtra("account");
            paytype=intent.getStringExtra("paytype");
            Log.i("paytype", paytype);
            // Pay type "22" sends "0" for the card number, order id and card id instead of reading
            // them from the intent.
            if(!paytype.equals("22")){
                cardNum=intent.getStringExtra("cardnum");
                orderid=intent.getStringExtra("orderid");
                cardid=intent.getStringExtra("cardid");
            }else{
                cardNum="0";
                orderid="0";
                cardid="0";
            }

        }
        // Without an amount nothing is generated or requested, so the amount line is hidden and
        // the image stays empty.
        if(account != null && !account.equals("")) {
            tvAccount.setVisibility(View.VISIBLE);
            setUrl();
        }else{
            tvAccount.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setUrl() {
        String strType = "";
        // The transfer action builds its code locally and synchronously; every other action goes
        // through the server request.
        if (action.equals(Actions.ACTION_ZHUANZHANG)) {
            tvAccount.setText("￥" + account);
            tvAccount.setVisibility(View.VISIBLE);
            tvType.setText("钱包转账付款码");
            bitmap = CreatePayCodeUtils.toJsonPayCode(phone, account, beizhu, "1", QR_WIDTH);
        } else {
            if (action.equals(Actions.ACTION_WEIXIN)) {
                // Only the "guanfang" setting uses fixed endpoints. Otherwise both URLs come from
                // the stored wxpay_url preference, the same one the ZHIFUBAO branch reads.
                if (wxpayType.equals("guanfang")) {
                    url = MyUrls.WEIXIN_NATIVEPAYPAGE;
                    queryUrl = MyUrls.WEIXIN_ORDERPAYPAGE;
                } else {
                    url = MApplication.mSharedPref.getSharePrefString("wxpay_url");
                    queryUrl = MApplication.mSharedPref.getSharePrefString("wxpay_url");
                }
                Log.i("url", url);
                Log.i("queryUrl", queryUrl);
                // strType is sent as payAmountType: "2" here, "1" for ZHIFUBAO, and empty for
                // YIFUBAO and BAIDU.
                strType = "2";
            } else if (action.equals(Actions.ACTION_ZHIFUBAO)) {
                url = MApplication.mSharedPref.getSharePrefString("wxpay_url");
                queryUrl = MApplication.mSharedPref.getSharePrefString("wxpay_url");
                Log.i("url", url);
                Log.i("queryUrl", queryUrl);

                strType = "1";
            } else if (action.equals(Actions.ACTION_YIFUBAO)) {
                url = MyUrls.YFB_CREATECODE;
                queryUrl = MyUrls.QUERYORDER;
            } else if (action.equals(Actions.ACTION_BAIDU)) {
                url = MyUrls.BAIDU_GETCODE;
                queryUrl = MyUrls.BAIDU_QUERYORDER;
            }
            getYfbPayCode(strType);
        }
        // In the server branch the request is asynchronous, so this shows the bitmap set earlier
        // (null on first load); the response callback sets the image again.
        imgPayCode.setImageBitmap(bitmap);
    }

    /**
     * Called only after a successful response. For actions other than WEIXIN and ZHIFUBAO, the
     * type and instruction labels keep their layout text.
     */
    private void setShowAccount() {
        tvAccount.setText("￥" + account);
        tvAccount.setVisibility(View.VISIBLE);
        if (action.equals(Actions.ACTION_WEIXIN)) {
            tvType.setText("微信付款码");
            tv_zhifuliucheng.setText("打开微信扫一扫，选择相册");
        } else if (action.equals(Actions.ACTION_ZHIFUBAO)) {
            tvType.setText("支付宝付款码");
            tv_zhifuliucheng.setText("打开支付宝扫一扫，选择相册");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_saveqcode:
                saveQrCodePicture();
                break;
        }
    }

    /**
     * This always writes the same file name, deleting any earlier copy. It uses external storage
     * when mounted, otherwise the system root directory; a file that can't be opened is reported as
     * a failed save. The file is then added to the media store and a scan is broadcast so galleries
     * see it.
     */
    private void saveQrCodePicture() {
        String fileName = "wxpay.jpg";
        LoginActivity.verifyStoragePermissions(this);
        File cashFile = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            cashFile = new File(Environment.getExternalStorageDirectory(),
                    fileName);
        } else {
            cashFile = new File(Environment.getRootDirectory(), fileName);
        }
        Log.i("date=", fileName);
        if (cashFile.exists()) {
            cashFile.delete();
        }

        try {
            cashFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(cashFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            T.ss("保存失败！");
            return;
        }
        // The file was already created and opened above, so when there is no bitmap an empty file
        // is left behind.
        if(bitmap == null) {
            T.ss("二维码不存在");
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            try {
                fOut.flush();
                fOut.close();
                try {
                    // A failure to add the image to the media store is only logged; the scan
                    // broadcast and the success message still follow.
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            cashFile.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(cashFile);
                intent.setData(uri);
                sendBroadcast(intent);
                T.ss("保存成功！");
            } catch (IOException e) {
                e.printStackTrace();
                T.ss("保存失败！");
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PAY_CODE:
                if (resultCode == RESULT_OK) {
                    // Only the transfer code is regenerated here, locally, with the amount and
                    // memo returned by the called activity.
                    account = data.getStringExtra("account");
                    tvAccount.setText("￥" + account);
                    tvAccount.setVisibility(View.VISIBLE);
                    tvType.setText("钱包转账付款码");
                    beizhu = data.getStringExtra("beizhu");
                    Log.i("result", "--------account-1---" + account);
                    bitmap = CreatePayCodeUtils.toJsonPayCode(phone, account, beizhu, "1", QR_WIDTH);
                    imgPayCode.setImageBitmap(bitmap);
                }
                break;
               case REQUEST_PAY_CODE_ZZ:
                if (resultCode == RESULT_OK) {
                    account = data.getStringExtra("account");
                    beizhu = data.getStringExtra("beizhu");
                    // Reruns the whole flow, so a server action sends a new request with the
                    // updated amount.
                    setUrl();
                    Log.i("result", "--------account--s--" + account);
                }
                break;
        }

}
    private void getYfbPayCode(final String strType) {
        showLoadingDialog();
        AmountUtils.changeY2F(account);
        // The signature covers only amount and phoneNum, as key=value strings in this order; the
        // other body fields are not part of it.
        String[] parm = new String[]{
                "amount=" + account,
                "phoneNum=" + phone
        };
        appSign = CreatePayCodeUtils.createSign(parm);
        RequestParams yfbParams = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("username", phone);
        map.put("appSign", appSign);
        map.put("amount", account);
        // An empty pay type is sent as "01".
        if (paytype.equals("")) {
            paytype = "01";
        }
        map.put("payType", paytype);
        map.put("payAmountType", strType);
        map.put("ist0", "1");
        map.put("token", MApplication.mSharedPref.getSharePrefString("token"));
        map.put("orderid", orderid);
        map.put("cardid", cardid);
        map.put("cardnum", cardNum);
        // The map is serialised to a JSON string and sent as a UTF-8 body of a POST to the url
        // chosen in setUrl.
        String json = JSON.toJSONString(map);
        Log.i("result", "--------------url-----------" + url);
        try {
            StringEntity entity = new StringEntity(json, "UTF-8");
            yfbParams.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            StringEntity entity = new StringEntity(json, "UTF-8");
            yfbParams.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, yfbParams, new RequestCallBack<String>() {
            // Any transport failure shows a fixed message and closes the loading dialog; nothing
            // is retried.
            @Override
            public void onFailure(HttpException error, String msg) {
                T.ss("操作超时");
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String code = "";
                String message = "";
                String result = responseInfo.result;
                Log.i("result", "----获取----s-------" + result);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // Both capitalisations of the Code and Message keys are accepted, with the
                    // mixed-case key tried first.
                    code = obj.optString("Code");
                    if (code.equals("")) {
                        code = obj.optString("CODE");
                    }
                    message = obj.optString("Message");
                    if (message.equals("")) {
                        message = obj.optString("MESSAGE");
                    }

                } catch (JSONException e) {
                    // If the body is not JSON, code stays empty, so the else branch below runs and
                    // obj is never read while null.
                    e.printStackTrace();
                }

                // Only code "0028" is treated as success; any other value shows the returned
                // message, which may be empty.
                if (code.equals("0028")) {
                    returnUrl = obj.optString("shortUrl");
                    Log.i("shortUrl", returnUrl);
                    // With the "guanfang" setting, shortUrl is encoded into a QR image here.
                    // Otherwise it is treated as an image address and fetched on a new thread, and
                    // the line after start shows the previous bitmap until the handler replaces
                    // it.
                    if (wxpayType.equals("guanfang")) {
                        bitmap = CreatePayCodeUtils.createQRImage(returnUrl, QR_WIDTH);
                        imgPayCode.setImageBitmap(bitmap);
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getPicture(returnUrl);

                            }
                        }).start();
                        imgPayCode.setImageBitmap(bitmap);
                    }
                    setShowAccount();
                }else{
                    T.ss(message);
                }
                // The dialog is closed in both branches, which can happen before a background
                // image download has finished.
                dismissLoadingDialog();
            }
        });


    }
    /**
     * Created on the main thread together with the activity, so messages posted from the download
     * thread are handled on the main thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_SUCCESS:
                    FileInputStream fis;
                    // Reads back the file getPicture wrote. Both use the same cache name, so each
                    // download overwrites the previous one.
                    File f1 = new File(getCacheDir(), "pic.jpg");
                    try {
                        fis = new FileInputStream(f1);
                        Bitmap b = BitmapFactory.decodeStream(fis);
                        fis.close();
                        // Scaled to a QR_WIDTH square so it matches the size of locally generated
                        // codes, and kept in bitmap so the save button can write it.
                        b =  ImageUtils.zoomBitmap(b, QR_WIDTH, QR_WIDTH);
                        bitmap = b;
                        imgPayCode.setImageBitmap(b);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case LOAD_ERROR:
                    T.ss("加载失败");
                    break;
            }
        };
    };
    /**
     * Runs on the worker thread started in the response callback and reports only through handler,
     * never touching views directly.
     */
    private void getPicture(String http) {
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            URL urlPic = new URL(http);
            HttpURLConnection httpcConn = (HttpURLConnection) urlPic
                    .openConnection();
            httpcConn.setConnectTimeout(5000);
            httpcConn.setRequestMethod("GET");
            int code = httpcConn.getResponseCode();
            // A non-200 response posts no message at all, so neither an image nor the load-failure
            // text appears.
            if (code == HttpURLConnection.HTTP_OK) {
                // 如果请求成功
                input = httpcConn.getInputStream();
                File file = new File(getCacheDir(), "pic.jpg");
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = input.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                // Success is posted only after the whole body has been written and flushed to the
                // cache file that the handler reads.
                handler.sendEmptyMessage(LOAD_SUCCESS);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(LOAD_ERROR);
            e.printStackTrace();

        }finally{
            try {
                if(input != null)
                    input.close();
                if(fos != null)
                    fos.close();
            } catch (Exception e2) {
                // A close failure also posts LOAD_ERROR, which can arrive after a LOAD_SUCCESS
                // that was already posted.
                handler.sendEmptyMessage(LOAD_ERROR);
                e2.printStackTrace();
            }
        }
    }


}
