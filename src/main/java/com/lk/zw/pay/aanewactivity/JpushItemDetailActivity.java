/*
 * Shows one notification passed in the intent as a parcelable under "info": its content, indented
 * with leading spaces, and its send time reformatted for display. onCreate binds the two text
 * views before initData fills them, then sets up the title bar.
 */
package com.lk.zw.pay.aanewactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lk.zw.pay.R;
import com.lk.zw.pay.activity.BaseActivity;
import com.lk.zw.pay.beans.JpushContentInfo;
import com.lk.zw.pay.wedget.CommonTitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class JpushItemDetailActivity extends BaseActivity {
    private CommonTitleBar title;
    private TextView content,detailtime;
    private String id;
    private List<JpushContentInfo> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jpushitem_detail);
        content=(TextView)findViewById(R.id.detail_text);
        detailtime=(TextView)findViewById(R.id.detailtime_text);
        initData();
        title=(CommonTitleBar)findViewById(R.id.titlebar_helpInfo);
        title.setActName("通知详情");
        title.setCanClickDestory(JpushItemDetailActivity.this, true);
    }

    private void initData(){
        Intent i = getIntent();
        // With no intent or no info extra, both texts keep their layout values.
        if (i != null){
            JpushContentInfo info = i.getParcelableExtra("info");
            if (info != null){
                content.setText("       "+info.getContent());
                String strDate=info.getTime();
                // Converts the stored compact form, 14 digits ending in seconds, to year-month-day
                // hour:minute and drops the seconds; if parsing fails, the raw string is shown
                // unchanged.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    strDate=formatter.format(formatter1.parse(strDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                detailtime.setText("发送时间："+strDate);
            }
        }
    }
}
