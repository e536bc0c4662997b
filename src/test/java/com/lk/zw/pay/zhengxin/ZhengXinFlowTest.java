/*
 * Walks the ZhengXin screens under Robolectric against the StandIn server: the list in
 * ZhengXinListActivity, registration in RegCheckActivity, the identity code in IDCheckActivity,
 * the token query in QueryDataActivity and the report in ShowZXReportActivity. Server state
 * carries from screen to screen within a test, so a registration adds a list row and a query
 * changes a row's state. Codes the server issues are read back with server.issued under keys such
 * as "cap:" plus the id number, "sms:" plus the phone, "id:" and "query:" plus the login name.
 * Screens are chained by passing the Intent that one starts to launch for the next.
 */
package com.lk.zw.pay.zhengxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lk.zw.pay.R;
import com.lk.zw.pay.StandIn;
import com.lk.zw.pay.beans.ZhengXinListInfo;
import com.lk.zw.pay.utils.ExpresssoinValidateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

/** Credit-report list, registration, identity check, query and report view against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZhengXinFlowTest {
	/**
	 * Kept for the issued() lookups of captcha, SMS, identity and query codes.
	 */
	private PayServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start("guanfang");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	/**
	 * Waits for an exact row count, so a list that doubles or fails to shrink is caught.
	 */
	private static PullToRefreshListView list(ZhengXinListActivity activity, int rows) throws Exception {
		final PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.myPull_refresh_list_order_creditCard_list);
		StandIn.await(() -> StandIn.rows(lv).getCount() == rows);
		return lv;
	}

	private static Drawable captcha(Activity activity) {
		return ((ImageView) activity.findViewById(R.id.img_code)).getDrawable();
	}

	/**
	 * Points whatever Intent it is given at the screen class. An Intent captured from another
	 * screen, or a bare one carrying only extras, can therefore start it.
	 */
	private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Resends the identity code for the login name on the screen, submits it and returns the Intent that it starts. */
	private Intent checkIdentity(IDCheckActivity check) throws Exception {
		String loginName = ((TextView) check.findViewById(R.id.ed_zx_loginName)).getText().toString();
		check.findViewById(R.id.btn_regist_verify_getverify).performClick();
		// The code is issued after a request, so the test polls until the "id:" key for this login
		// name exists.
		StandIn.await(() -> server.issued("id:" + loginName) != null);
		type(check, R.id.ed_zx_loginPwd, server.issued("id:" + loginName));
		check.findViewById(R.id.btn_add_creditCard_tijiao).performClick();
		// peek leaves the Intent queued, so getNextStartedActivity can then take it.
		StandIn.await(() -> shadowOf(check).peekNextStartedActivity() != null);
		return shadowOf(check).getNextStartedActivity();
	}

	@Test
	public void listShowsEntriesAndOpensRegistrationOrIdentityCheck() throws Exception {
		ZhengXinListActivity activity = Robolectric.buildActivity(ZhengXinListActivity.class).setup().get();
		PullToRefreshListView lv = list(activity, 2);
		// Row 0 is registered and row 1 is not. The id number keeps its first 10 characters, and
		// the rest is replaced by "**** ****".
		View registered = StandIn.row(lv, 0);
		assertEquals("用户姓名：张三", StandIn.text(registered, R.id.tv_creditCard_userName));
		assertEquals("身份证号：1101051949**** ****", StandIn.text(registered, R.id.tv_creditCard_bankCardNum));
		assertEquals("用户状态：已注册成功", StandIn.text(registered, R.id.tv_zhengxinregUserInfostate));
		assertEquals("征信状态：等待平台审核。", StandIn.text(registered, R.id.tv_zhengxinstate));
		View unregistered = StandIn.row(lv, 1);
		assertEquals("用户状态：未注册成功", StandIn.text(unregistered, R.id.tv_zhengxinregUserInfostate));
		assertEquals("征信状态：请注册后查询。", StandIn.text(unregistered, R.id.tv_zhengxinstate));
		assertEquals("继续注册>>", StandIn.text(unregistered, R.id.rl_creditCard_toInfo));

		// tv_zxLogin opens the identity check with an empty login name, while a registered row
		// passes its own login name.
		activity.findViewById(R.id.tv_add_creditCard).performClick();
		assertEquals(RegCheckActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.tv_zxLogin).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(IDCheckActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("", login.getStringExtra("loginname"));
		registered.findViewById(R.id.rl_creditCard_toInfo).performClick();
		login = shadowOf(activity).getNextStartedActivity();
		assertEquals(IDCheckActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("zhangsan", login.getStringExtra("loginname"));

		// An unregistered row's link reopens registration filled with that entry's id number and
		// name, and a captcha then loads.
		unregistered.findViewById(R.id.rl_creditCard_toInfo).performClick();
		final RegCheckActivity reg = launch(RegCheckActivity.class, shadowOf(activity).getNextStartedActivity());
		assertEquals("440524188001010014", ((TextView) reg.findViewById(R.id.ed_add_zx_idcardNum)).getText().toString());
		assertEquals("李四", ((TextView) reg.findViewById(R.id.ed_add_zx_realname)).getText().toString());
		StandIn.await(() -> captcha(reg) != null);
	}

	@Test
	public void rowsKeepInStepWithTheirEntries() throws Exception {
		ActivityController<ZhengXinListActivity> controller = Robolectric.buildActivity(ZhengXinListActivity.class).setup();
		PullToRefreshListView lv = list(controller.get(), 2);
		// Asks for position 0 while reusing row 1's view. The recycled view must be rewritten,
		// including the link text that differs between the two states.
		View recycled = StandIn.rows(lv).getView(0, StandIn.row(lv, 1), lv.getRefreshableView());
		assertEquals("身份验证>>", StandIn.text(recycled, R.id.rl_creditCard_toInfo));

		// After a resume reload, the adapter's count and the ListView's count must agree, and the
		// list must still hold 2 rows rather than 4.
		controller.pause().resume();
		ListView shown = lv.getRefreshableView();
		assertEquals(shown.getAdapter().getCount(), shown.getCount());
		list(controller.get(), 2);

		// A non-JSON answer during a resume reload must show the load-failure toast.
		StandIn.answer(200, "<html>502 Bad Gateway</html>");
		controller.pause().resume();
		StandIn.toast("加载失败");
	}

	@Test
	public void registrationLoadsTheCaptchaSendsTheSmsCodeAndRegisters() throws Exception {
		final RegCheckActivity reg = Robolectric.buildActivity(RegCheckActivity.class).setup().get();
		String idNo = "32010219900307451X";
		type(reg, R.id.ed_add_zx_idcardNum, idNo);
		StandIn.await(() -> captcha(reg) != null);
		// The first code and picture are remembered so a tap on the image can be seen to fetch a
		// new captcha: both the issued code and the drawable must change.
		final String first = server.issued("cap:" + idNo);
		final Drawable firstPicture = captcha(reg);
		reg.findViewById(R.id.img_code).performClick();
		StandIn.await(() -> !first.equals(server.issued("cap:" + idNo)) && captcha(reg) != firstPicture);

		type(reg, R.id.ed_add_zx_realname, "王五");
		type(reg, R.id.ed_zx_loginName, "wangwu");
		type(reg, R.id.ed_zx_loginPwd, "ww123456");
		type(reg, R.id.ed_add_zx_phoneNum, "13700137000");
		type(reg, R.id.ed_zx_regCapCha, server.issued("cap:" + idNo));
		// The SMS request goes out with the id number, name, phone and correct captcha already
		// filled in, and the server then issues a code under "sms:" plus the phone.
		reg.findViewById(R.id.btn_regist_verify_getverify).performClick();
		StandIn.toast("短信验证码已发送至13700137000");
		type(reg, R.id.ed_zx_smsCapCha, server.issued("sms:13700137000"));
		// A successful registration finishes the activity, and a fresh list shows the new entry as
		// a third row.
		reg.findViewById(R.id.btn_add_creditCard_tijiao).performClick();
		StandIn.toast("注册成功！请登录人行征信中心开通快捷查询功能！");
		assertTrue(reg.isFinishing());

		PullToRefreshListView lv = list(Robolectric.buildActivity(ZhengXinListActivity.class).setup().get(), 3);
		assertEquals("用户姓名：王五", StandIn.text(StandIn.row(lv, 2), R.id.tv_creditCard_userName));
		assertEquals("用户状态：已注册成功", StandIn.text(StandIn.row(lv, 2), R.id.tv_zhengxinregUserInfostate));
	}

	@Test
	public void registrationChecksRunInOrderBeforeAnyRequest() {
		RegCheckActivity reg = Robolectric.buildActivity(RegCheckActivity.class).setup().get();
		// Each pass fills one more field and submits, and the toast must name the first check that
		// still fails. Pass 0 fills nothing; then come a 17-character id and an 18-character id,
		// and later phone 12345678901 and then a valid phone. After the last pass only the SMS
		// code is missing.
		int[] fields = { 0, R.id.ed_add_zx_idcardNum, R.id.ed_add_zx_idcardNum, R.id.ed_add_zx_realname, R.id.ed_zx_loginName,
				R.id.ed_zx_loginPwd, R.id.ed_add_zx_phoneNum, R.id.ed_add_zx_phoneNum, R.id.ed_zx_regCapCha };
		String[] values = { null, "11010519491231002", "11010519491231002X", "王五", "wangwu", "ww123456", "12345678901",
				"13700137000", "ABCD" };
		String[] messages = { "请输入身份证号码", "请输入合法的身份证号码", "请输入用户姓名", "请输入登录名", "请输入登录密码",
				"请输入手机号码", "请输入合法的手机号码", "请输入验证码", "请输入短信验证码" };
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] != 0) {
				type(reg, fields[i], values[i]);
			}
			reg.findViewById(R.id.btn_add_creditCard_tijiao).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
		}
		// Since no dialog ever appeared and the screen is still open, none of the submits sent a
		// request.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void identityCheckResendsTheCodeAndOpensTheQueryWithItsToken() throws Exception {
		// The login name is checked before the identity code, and both are checked before any
		// request.
		IDCheckActivity check = launch(IDCheckActivity.class, new Intent().putExtra("loginname", ""));
		check.findViewById(R.id.btn_add_creditCard_tijiao).performClick();
		assertEquals("请输入登录名", ShadowToast.getTextOfLatestToast());
		type(check, R.id.ed_zx_loginName, "zhangsan");
		check.findViewById(R.id.btn_add_creditCard_tijiao).performClick();
		assertEquals("请输入身份验证码", ShadowToast.getTextOfLatestToast());

		Intent query = checkIdentity(check);
		assertEquals(QueryDataActivity.class.getName(), query.getComponent().getClassName());
		assertEquals("zhangsan", query.getStringExtra("loginname"));
		// The query Intent carries the login name and the token issued under "query:" plus that
		// name.
		assertEquals(server.issued("query:zhangsan"), query.getStringExtra("token"));
	}

	@Test
	public void queryMarksTheReportAndTheListShowsItsState() throws Exception {
		Intent checked = checkIdentity(launch(IDCheckActivity.class, new Intent().putExtra("loginname", "zhangsan")));
		QueryDataActivity query = launch(QueryDataActivity.class, checked);
		// Submitting the token changes the entry on the server. The list opened from the query's
		// Intent then shows the new state in row 0.
		query.findViewById(R.id.btn_add_creditCard_tijiao).performClick();
		StandIn.await(() -> shadowOf(query).peekNextStartedActivity() != null);
		ZhengXinListActivity activity = launch(ZhengXinListActivity.class, shadowOf(query).getNextStartedActivity());
		assertEquals("征信状态：个人征信良好，可予以提额贷款等操作。", StandIn.text(StandIn.row(list(activity, 2), 0), R.id.tv_zhengxinstate));

		// On this screen ed_zx_loginPwd holds the token, so clearing it brings up the token
		// prompt.
		type(query, R.id.ed_zx_loginPwd, "");
		query.findViewById(R.id.btn_add_creditCard_tijiao).performClick();
		assertEquals("请输入TOKEN值", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportShowsTheNameAndTheMaskedId() {
		// Only the name and the id number are set. The report masks the id the same way the list
		// does.
		ZhengXinListInfo info = new ZhengXinListInfo();
		info.setRealname("张三");
		info.setIdno("11010519491231002X");
		ShowZXReportActivity report = launch(ShowZXReportActivity.class, new Intent().putExtra("info", info));
		assertEquals("张三", StandIn.text(report.getWindow().getDecorView(), R.id.tv_realnameTxt));
		assertEquals("1101051949**** ****", StandIn.text(report.getWindow().getDecorView(), R.id.tv_idnoTxt));
	}

	@Test
	public void idCardAndPhoneRules() {
		// Ids must have 18 characters and may end in an uppercase X, but not a lowercase x. They
		// fail with a different last character, with 0230 in the month-day part, or with 17
		// characters.
		assertTrue(ExpresssoinValidateUtil.isIdCard("11010519491231002X"));
		assertTrue(ExpresssoinValidateUtil.isIdCard("440524188001010014"));
		assertFalse(ExpresssoinValidateUtil.isIdCard("11010519491231002x"));
		assertFalse(ExpresssoinValidateUtil.isIdCard("110105194912310021"));
		assertFalse(ExpresssoinValidateUtil.isIdCard("110105194902301231"));
		assertFalse(ExpresssoinValidateUtil.isIdCard("11010519491231002"));
		// Eleven digits starting with 13 or 19 pass; a number starting with 12 fails, and so does
		// a 10-digit number.
		assertTrue(ExpresssoinValidateUtil.isMobilePhone("13800138000"));
		assertTrue(ExpresssoinValidateUtil.isMobilePhone("19912345678"));
		assertFalse(ExpresssoinValidateUtil.isMobilePhone("12800138000"));
		assertFalse(ExpresssoinValidateUtil.isMobilePhone("1380013800"));
	}

	@Test
	public void flowErrorAnswersShowTheServersMessage() throws Exception {
		// A wrong captcha stops the SMS request with the server's message, and an unknown login
		// name cannot get an identity code. A wrong identity code or a stale token shows the
		// server's message and finishes its screen.
		RegCheckActivity reg = Robolectric.buildActivity(RegCheckActivity.class).setup().get();
		type(reg, R.id.ed_add_zx_idcardNum, "32010219900307451X");
		type(reg, R.id.ed_add_zx_realname, "王五");
		type(reg, R.id.ed_add_zx_phoneNum, "13700137000");
		type(reg, R.id.ed_zx_regCapCha, "0000");
		reg.findViewById(R.id.btn_regist_verify_getverify).performClick();
		StandIn.toast("图片验证码错误");

		IDCheckActivity unknown = launch(IDCheckActivity.class, new Intent().putExtra("loginname", "nobody"));
		unknown.findViewById(R.id.btn_regist_verify_getverify).performClick();
		StandIn.toast("登录名未注册");

		IDCheckActivity check = launch(IDCheckActivity.class, new Intent().putExtra("loginname", "zhangsan"));
		type(check, R.id.ed_zx_loginPwd, "wrong");
		check.findViewById(R.id.btn_add_creditCard_tijiao).performClick();
		StandIn.toast("身份验证码错误");
		assertTrue(check.isFinishing());

		QueryDataActivity query = launch(QueryDataActivity.class, new Intent().putExtra("loginname", "zhangsan").putExtra("token", "stale"));
		query.findViewById(R.id.btn_add_creditCard_tijiao).performClick();
		StandIn.toast("TOKEN 无效");
		assertTrue(query.isFinishing());
	}
}
