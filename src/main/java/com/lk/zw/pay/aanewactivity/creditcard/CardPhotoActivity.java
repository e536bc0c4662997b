package com.lk.zw.pay.aanewactivity.creditcard;

import com.lk.zw.pay.activity.BaseActivity;

/**
 * 证件照
 */
public class CardPhotoActivity extends BaseActivity {
}
