/*
 * Turns strings into square QR code bitmaps and builds MD5 request signatures. toJsonPayCode
 * serializes four payment fields as ordered JSON and hands the result to createQRImage. createSign
 * joins its parts with "&" and hashes the joined string.
 */
package com.lk.zw.pay.utils;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收款码：二维码图片和请求签名
 */
public class CreatePayCodeUtils {

	/** 把 text 画成 width x width 的二维码，text 为空或无法编码时返回 null */
	public static Bitmap createQRImage(String text, int width) {
		if (text == null || text.equals("") || width <= 0) {
			return null;
		}
		// UTF-8 lets non-ASCII text encode correctly. A margin of 1 keeps the quiet zone one
		// module wide instead of the wider default.
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, width, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		// The matrix is read by column x and row y and stored row by row, so a pixel's index is y
		// * width + x. With width 200, point (3, 1) lands at 203. Set points become opaque black
		// and all others opaque white.
		int[] pixels = new int[width * width];
		for (int y = 0; y < width; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
		return bitmap;
	}

	/** 钱包转账码：手机号、金额、备注和类型的 JSON 画成的二维码 */
	public static Bitmap toJsonPayCode(String phone, String amount, String remark, String type, int width) {
		// LinkedHashMap keeps insertion order, so the JSON lists phone, amount, remark and type in
		// that order.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("phone", phone);
		map.put("amount", amount);
		map.put("remark", remark);
		map.put("type", type);
		return createQRImage(JSON.toJSONString(map), width);
	}

	/** 各项按顺序用 & 连接后的 MD5，小写十六进制 */
	public static String createSign(String[] parm) {
		// "&" goes only between items: {"a","b","c"} gives "a&b&c".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parm.length; i++) {
			if (i > 0) {
				sb.append("&");
			}
			sb.append(parm[i]);
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255 so that %02x prints exactly two
				// digits. Byte -1 prints "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
