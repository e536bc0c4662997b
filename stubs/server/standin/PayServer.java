/*
 * Stand-in for the app's own server, which is not in this code. It answers the app's requests
 * (MyUrls' paths, the Cmds and fields that the app sends and reads) from its own data, the seed
 * file stubs/server/seed.json, held in memory. It cannot send SMS: the codes that the real server
 * would text are printed on its console.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Serves the app's JSON POST requests on a local HttpServer from the parsed seed, which it changes
 * in memory and never writes back to the file. serve is synchronized: it reads the body, routes it
 * by path and Cmd through answer, and sends 404 for unknown paths and 500 on any exception.
 * Outside /img/, any method other than POST gets 405; /img/ returns the PNGs that captcha and
 * pay-code requests store. Most routes need the seed user's username and token in the body. Codes
 * in the codes map chain registration and querying: a captcha, then an SMS code, then an identity
 * code, then a query token.
 */
public class PayServer {
	private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final String[] REPORT_FIELDS = { "userInfo", "credit", "creditCardInfo",
			"compensationInfo", "purchaseLoanInfo", "otherLoanInfo", "guaranteeInfo", "publishRecord",
			"personalQueryRecord", "providerQueryRecord" };
	/** rows of a card's history a page; the app sends only the page */
	private static final int HISTORY_PAGE_SIZE = 10;

	private final JSONObject data;
	private final JSONObject user;
	/** PNG images served under /img/ */
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** codes issued: "cap:" + ID number, "sms:" + phone, "id:" and "query:" + login name */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new SecureRandom();
	private HttpServer server;
	private String base;
	private int serial;

	public PayServer(File seed) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		user = data.getJSONObject("user");
	}

	/** Runs the stand-in alone, on the port that -Dpay.port gives (8086, MyUrls' default, if none). */
	public static void main(String[] args) throws IOException {
		int port = new PayServer(new File("stubs/server/seed.json")).start(Integer.getInteger("pay.port", 8086));
		System.out.println("[stand-in] listening on 127.0.0.1:" + port);
	}

	/** Listens on 127.0.0.1:port (0 takes a free port) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public String base() {
		return base;
	}

	public String username() {
		return user.getString("username");
	}

	public String token() {
		return user.getString("token");
	}

	/** The code last issued under key, as the console shows it. */
	public synchronized String issued(String key) {
		return codes.get(key);
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				byte[] png = images.get(path.substring(5));
				send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
				return;
			}
			if (!exchange.getRequestMethod().equals("POST")) {
				send(exchange, 405, "text/plain", new byte[0]);
				return;
			}
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			JSONObject req = JSON.parseObject(body.toString("UTF-8"));
			JSONObject answer = answer(path, req == null ? new JSONObject() : req);
			if (answer == null) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "application/json; charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String path, JSONObject req) throws Exception {
		boolean signedIn = username().equals(req.getString("username")) && token().equals(req.getString("token"));
		if (path.equals("/weixin/native") || path.equals("/yfb/createcode") || path.equals("/baidu/getcode")
				|| path.equals("/wxpay")) {
			return signedIn ? payCode(req, !path.equals("/weixin/native")) : payReply("0099", "登录已失效，请重新登录");
		}
		if (!path.equals("/jpush") && !path.equals("/record") && !path.equals("/credit") && !path.equals("/zhengxin")) {
			return null;
		}
		if (!signedIn) {
			return reply("99", "登录已失效，请重新登录");
		}
		String cmd = path + " " + req.getString("Cmd");
		if (cmd.equals("/jpush GetJPushList")) {
			return page(data.getJSONArray("notices"), req);
		} else if (cmd.equals("/record GetRecordList")) {
			JSONArray rows = new JSONArray();
			for (JSONObject record : objects(data.getJSONArray("records"))) {
				if (record.getString("ti_type").equals(req.getString("ti_type"))) {
					rows.add(record);
				}
			}
			return page(rows, req);
		} else if (cmd.equals("/credit SelectShuaCard")) {
			return cards(false);
		} else if (cmd.equals("/credit SelectPayLiXiCard")) {
			return cards(true);
		} else if (cmd.equals("/credit SelectShuaCardHistory")) {
			for (JSONObject card : objects(data.getJSONArray("cards"))) {
				if (!card.getString("credit_id").equals("") && card.getString("credit_id").equals(req.getString("cardid"))) {
					JSONArray history = card.getJSONArray("history");
					int page = req.containsKey("page") ? Integer.parseInt(req.getString("page")) : 1;
					JSONArray rows = new JSONArray();
					for (int i = (page - 1) * HISTORY_PAGE_SIZE; i < Math.min(history.size(), page * HISTORY_PAGE_SIZE); i++) {
						rows.add(history.get(i));
					}
					return list(reply("00", "查询成功"), "Count", rows);
				}
			}
			return reply("01", "卡片不存在");
		} else if (path.equals("/zhengxin")) {
			return zhengxin(req.getString("Cmd"), req);
		}
		return reply("98", "未知的命令");
	}

	/** Notices and records, newest first, page and pageSize of the request. */
	private JSONObject page(JSONArray all, JSONObject req) {
		int page;
		int pageSize;
		try {
			page = Integer.parseInt(req.getString("page"));
			pageSize = Integer.parseInt(req.getString("pageSize"));
		} catch (NumberFormatException e) {
			return reply("01", "分页参数错误");
		}
		if (page < 1 || pageSize < 1) {
			return reply("01", "分页参数错误");
		}
		JSONArray sorted = new JSONArray(new ArrayList<Object>(all));
		sorted.sort((a, b) -> ((JSONObject) b).getString("addtime").compareTo(((JSONObject) a).getString("addtime")));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * pageSize; i < Math.min(sorted.size(), page * pageSize); i++) {
			rows.add(sorted.get(i));
		}
		return list(reply("00", "查询成功"), "Count", rows);
	}

	private JSONObject cards(boolean owingInterest) {
		JSONArray rows = new JSONArray();
		for (JSONObject card : objects(data.getJSONArray("cards"))) {
			if (!owingInterest || new BigDecimal(card.getString("pay_money")).signum() > 0) {
				JSONObject row = new JSONObject(new HashMap<String, Object>(card));
				row.remove("history");
				rows.add(row);
			}
		}
		return list(reply("00", "查询成功"), "Count", rows);
	}

	private JSONObject zhengxin(String cmd, JSONObject req) throws IOException {
		JSONArray entries = data.getJSONArray("zhengxin");
		String loginName = req.getString("loginname");
		if ("GetZXList".equals(cmd)) {
			JSONArray rows = new JSONArray();
			for (JSONObject entry : objects(entries)) {
				JSONObject row = new JSONObject(new HashMap<String, Object>(entry));
				row.remove("loginPwd");
				row.remove("report");
				rows.add(row);
			}
			return list(reply("00", "查询成功"), "COUNT", rows);
		} else if ("RegCapcha".equals(cmd)) {
			String cardNo = req.getString("cardno");
			if (cardNo == null || cardNo.equals("")) {
				return reply("01", "请输入身份证号码");
			}
			StringBuilder captcha = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				captcha.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
			}
			codes.put("cap:" + cardNo, captcha.toString());
			String name = "cap" + (++serial) + ".png";
			images.put(name, png(captchaImage(captcha.toString())));
			return reply("00", "获取成功").fluentPut("imgurl", base + "/img/" + name);
		} else if ("RegSmsCodeByCheck".equals(cmd)) {
			if (!matches("cap:" + req.getString("cardno"), req.getString("capcha"))) {
				return reply("02", "图片验证码错误");
			}
			String sms = digits(6);
			codes.put("sms:" + req.getString("phone"), sms);
			System.out.println("[stand-in] 短信验证码 " + req.getString("phone") + "：" + sms);
			return reply("00", "短信验证码已发送至" + req.getString("phone"));
		} else if ("RegUserInfo".equals(cmd)) {
			String cardNo = req.getString("cardno");
			String phone = req.getString("phone");
			if (!matches("cap:" + cardNo, req.getString("capcha"))) {
				return reply("02", "图片验证码错误");
			}
			if (!matches("sms:" + phone, req.getString("smscode"))) {
				return reply("03", "短信验证码错误");
			}
			JSONObject entry = null;
			for (JSONObject e : objects(entries)) {
				if (e.getString("idno").equals(cardNo)) {
					entry = e;
				}
			}
			if (entry == null) {
				entry = new JSONObject(true).fluentPut("id", String.valueOf(entries.size() + 1)).fluentPut("idno", cardNo)
						.fluentPut("state", "");
				entries.add(entry);
			}
			entry.put("realname", req.getString("realname"));
			entry.put("phone", phone);
			entry.put("loginName", loginName);
			entry.put("loginPwd", req.getString("loginpwd"));
			entry.put("regUserInfoState", "ok");
			entry.put("regCheckState", "ok");
			codes.remove("cap:" + cardNo);
			codes.remove("sms:" + phone);
			return reply("00", "注册成功");
		}
		if (!"IdCodeAgain".equals(cmd) && !"IdCheck".equals(cmd) && !"QueryData".equals(cmd)) {
			return reply("98", "未知的命令");
		}
		JSONObject entry = null;
		for (JSONObject e : objects(entries)) {
			if ("ok".equals(e.getString("regUserInfoState")) && e.getString("loginName").equals(loginName)) {
				entry = e;
			}
		}
		if (entry == null) {
			return reply("05", "登录名未注册");
		}
		if ("IdCodeAgain".equals(cmd)) {
			String idCode = digits(6);
			codes.put("id:" + loginName, idCode);
			System.out.println("[stand-in] 身份验证码 " + loginName + "：" + idCode);
			return reply("00", "身份验证码已发送");
		} else if ("IdCheck".equals(cmd)) {
			if (!matches("id:" + loginName, req.getString("idcode"))) {
				return reply("06", "身份验证码错误");
			}
			codes.remove("id:" + loginName);
			String token = digits(8);
			codes.put("query:" + loginName, token);
			return reply("00", "验证成功").fluentPut("token", token);
		}
		// QueryData: the token of IdCheck marks the entry's report as fetched
		if (!matches("query:" + loginName, req.getString("querytoken"))) {
			return reply("07", "TOKEN 无效");
		}
		JSONObject report = entry.getJSONObject("report");
		for (String field : REPORT_FIELDS) {
			entry.put(field, report == null ? "" : report.getString(field));
		}
		entry.put("reportInfo", "报告时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		entry.put("state", report != null && report.getIntValue("overdue") > 0 ? "no" : "ok");
		return reply("00", "查询成功");
	}

	/** A pay code: the sign of amount and phoneNum must hold and amount be positive. */
	private JSONObject payCode(JSONObject req, boolean image) throws Exception {
		String amount = req.getString("amount");
		if (!md5("amount=" + amount + "&phoneNum=" + req.getString("phoneNum")).equals(req.getString("appSign"))) {
			return payReply("0002", "签名错误");
		}
		try {
			if (new BigDecimal(amount).signum() <= 0) {
				return payReply("0003", "金额必须大于0");
			}
		} catch (NumberFormatException e) {
			return payReply("0003", "金额格式不正确");
		}
		String link = base + "/pay/" + (++serial) + "?amount=" + amount + "&payType=" + req.getString("payType")
				+ "&payAmountType=" + req.getString("payAmountType");
		if (!image) {
			return payReply("0028", "生成成功").fluentPut("shortUrl", link);
		}
		String name = "pay" + serial + ".png";
		images.put(name, png(qrImage(link)));
		return payReply("0028", "生成成功").fluentPut("shortUrl", base + "/img/" + name);
	}

	private boolean matches(String key, String value) {
		return codes.get(key) != null && codes.get(key).equalsIgnoreCase(value);
	}

	private String digits(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private static JSONObject reply(String code, String message) {
		return new JSONObject(true).fluentPut("CODE", code).fluentPut("MESSAGE", message);
	}

	private static JSONObject payReply(String code, String message) {
		return new JSONObject(true).fluentPut("Code", code).fluentPut("Message", message);
	}

	private static JSONObject list(JSONObject reply, String countKey, JSONArray rows) {
		return reply.fluentPut(countKey, rows.size()).fluentPut("data", rows);
	}

	private static JSONObject[] objects(JSONArray array) {
		return array.toArray(new JSONObject[0]);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static BufferedImage qrImage(String text) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		return image;
	}

	private static BufferedImage captchaImage(String text) {
		BufferedImage image = new BufferedImage(145, 65, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 145, 65);
		g.setColor(new Color(0x1a3c8c));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
		g.drawString(text, 18, 46);
		g.dispose();
		return image;
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
