package com.lk.zw.pay.utils;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class ImageUtils {

	/** 缩放到 width x height */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
