package com.lk.zw.pay.wedget;

/**
 * 与 XYKDJClickListener 相同的行点击
 */
public abstract class MyClickListener extends XYKDJClickListener {
}
