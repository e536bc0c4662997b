/*
 * Exercises RecordListActivity, CardsManagerListActivity, CreditCardHistoryListActivity,
 * CreditCardsPayLiXiListActivity and ApplyRepaymentDetailActivity against the StandIn server,
 * which setUp starts on "guanfang" before every test. The loaded helper finds a
 * PullToRefreshListView by id and polls until its adapter holds an exact number of rows. Tests
 * then read the row views, call the screens' pull callbacks directly, or change the server's reply
 * with StandIn.answer to produce failures, empty pages and non-JSON bodies. StandIn.toast receives
 * the text that each outcome is expected to show.
 */
package com.lk.zw.pay.aanewactivity.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lk.zw.pay.R;
import com.lk.zw.pay.StandIn;
import com.lk.zw.pay.aanewactivity.RecordListActivity;
import com.lk.zw.pay.beans.Xinyongkainfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cards, card history, interest payment and limit-raise records against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start("guanfang");
	}

	/**
	 * Waits for an exact count rather than for any rows, so it can also wait for a list to shrink,
	 * for example to 0 after an empty answer.
	 */
	private static PullToRefreshListView loaded(Activity activity, int id, int rows) throws Exception {
		final PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(id);
		StandIn.await(() -> StandIn.rows(lv).getCount() == rows);
		return lv;
	}

	/**
	 * The card carries only its id and travels as the "info" extra. An empty id is used to get the
	 * card-missing answer.
	 */
	private static Intent history(String cardId) {
		Xinyongkainfo card = new Xinyongkainfo();
		card.setId(cardId);
		return new Intent(RuntimeEnvironment.getApplication(), CreditCardHistoryListActivity.class).putExtra("info", card);
	}

	@Test
	public void recordsShowInRowsAnEmptyNextPageKeepsThemAndAResumeStartsOver() throws Exception {
		// The controller is kept so that the same activity can later be paused and resumed.
		ActivityController<RecordListActivity> controller = Robolectric.buildActivity(RecordListActivity.class).setup();
		RecordListActivity activity = controller.get();
		PullToRefreshListView lv = loaded(activity, R.id.myPull_refresh_list_order_jiaoyi, 3);
		View first = StandIn.row(lv, 0);
		assertEquals("2026-11-28 10:20", StandIn.text(first, R.id.tv_record_time));
		assertEquals("卡号：6225880112345678", StandIn.text(first, R.id.tv_record_cardnum));
		assertEquals("原额度：15000", StandIn.text(first, R.id.tv_record_old));
		assertEquals("当前额度：20000", StandIn.text(first, R.id.tv_record_current));
		// With records loaded, the list allows only pull-down. Pull-up is therefore reached by
		// calling onPullUpToRefresh directly.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());

		// The next page is empty: the test expects the no-more-data toast and the three rows left
		// in place.
		activity.onPullUpToRefresh(lv);
		StandIn.toast("没有更多数据了");
		assertEquals(3, StandIn.rows(lv).getCount());

		// A pause and resume reloads from the first page. After the loading dialog closes, no
		// toast has appeared and there are still three rows, so the reload replaced the rows
		// rather than appending to them.
		controller.pause().resume();
		StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(3, StandIn.rows(lv).getCount());
	}

	@Test
	public void afterAFailedLoadPullingUpLoadsTheFirstPageOfRecords() throws Exception {
		// A 500 answer makes the first load fail with the timeout toast. After the server is
		// restored, a pull-up must load page one, giving three rows, instead of moving on to page
		// two.
		StandIn.answer(500, "");
		RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class).setup().get();
		StandIn.toast("操作超时");
		StandIn.start("guanfang");
		activity.onPullUpToRefresh((PullToRefreshListView) activity.findViewById(R.id.myPull_refresh_list_order_jiaoyi));
		loaded(activity, R.id.myPull_refresh_list_order_jiaoyi, 3);
	}

	@Test
	public void answersThatAreNotJsonAreFailedLoads() throws Exception {
		// A status-200 HTML body is not JSON. Each card screen must treat it as a failed load with
		// the same toast, and the record screen must end with an empty list once its dialog
		// closes.
		StandIn.answer(200, "<html>502 Bad Gateway</html>");
		Robolectric.buildActivity(CardsManagerListActivity.class).setup();
		StandIn.toast("加载失败");
		Robolectric.buildActivity(CreditCardsPayLiXiListActivity.class).setup();
		StandIn.toast("加载失败");
		Robolectric.buildActivity(CreditCardHistoryListActivity.class, history("c1001")).setup();
		StandIn.toast("加载失败");
		RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class).setup().get();
		StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, StandIn.rows((PullToRefreshListView) records.findViewById(R.id.myPull_refresh_list_order_jiaoyi)).getCount());
	}

	@Test
	public void aPullDownThatFindsNoCardsEmptiesTheList() throws Exception {
		CardsManagerListActivity activity = Robolectric.buildActivity(CardsManagerListActivity.class).setup().get();
		PullToRefreshListView lv = loaded(activity, R.id.myPull_refresh_list_order_creditCard, 3);
		// A success answer with Count 0 on pull-down must clear the three loaded rows rather than
		// keep them.
		StandIn.answer(200, "{\"CODE\":\"00\",\"MESSAGE\":\"查询成功\",\"Count\":0}");
		activity.onPullDownToRefresh(lv);
		loaded(activity, R.id.myPull_refresh_list_order_creditCard, 0);
	}

	@Test
	public void cardsOpenTheirHistoryAndALongPressShowsThePopup() throws Exception {
		CardsManagerListActivity activity = Robolectric.buildActivity(CardsManagerListActivity.class).setup().get();
		PullToRefreshListView lv = loaded(activity, R.id.myPull_refresh_list_order_creditCard, 3);
		assertEquals("招商银行", StandIn.text(StandIn.row(lv, 0), R.id.tv_creditCard_bankName));
		assertEquals("6225880112345678", StandIn.text(StandIn.row(lv, 0), R.id.tv_creditCard_bankCardNum));

		// Row 0 is clicked through rl_creditCard_toInfo and row 1 through rl_creditCard_toInfo1.
		// Each opens the history screen with that row's own card id.
		StandIn.row(lv, 0).findViewById(R.id.rl_creditCard_toInfo).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreditCardHistoryListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("c1001", ((Xinyongkainfo) intent.getParcelableExtra("info")).getId());
		StandIn.row(lv, 1).findViewById(R.id.rl_creditCard_toInfo1).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreditCardHistoryListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("c1002", ((Xinyongkainfo) intent.getParcelableExtra("info")).getId());

		// Takes the first child after any header views, so the long press lands on the first card
		// row.
		View shown = lv.getRefreshableView().getChildAt(lv.getRefreshableView().getHeaderViewsCount());
		shown.performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("取消", StandIn.text(popup.getContentView(), R.id.textview_one));
		assertEquals("删除", StandIn.text(popup.getContentView(), R.id.textview_two));
	}

	@Test
	public void historyShowsEachRecordWithItsState() throws Exception {
		CreditCardHistoryListActivity activity = Robolectric.buildActivity(CreditCardHistoryListActivity.class,
				history("c1001")).setup().get();
		// The three rows cover three swipe states. The swiped state also sets its text colour to
		// 0xff5eb75e, which the test checks on row 1.
		PullToRefreshListView lv = loaded(activity, R.id.myPull_refresh_list_order_creditCard_repayDate, 3);
		View first = StandIn.row(lv, 0);
		assertEquals("第3期", StandIn.text(first, R.id.tv_creditCard_repayDate));
		assertEquals("2026-12-01 09:30:00", StandIn.text(first, R.id.tv_creditCard_repaydate1));
		assertEquals("贷款金额：3560.00", StandIn.text(first, R.id.tv_daikuanjine));
		assertEquals("1200.00", StandIn.text(first, R.id.tv_creditCard_repaydateAccount1));
		assertEquals("未刷卡", StandIn.text(first, R.id.tv_creditCard_repaydateType1));
		TextView swiped = (TextView) StandIn.row(lv, 1).findViewById(R.id.tv_creditCard_repaydateType1);
		assertEquals("已刷出", swiped.getText().toString());
		assertEquals(0xff5eb75e, swiped.getCurrentTextColor());
		assertEquals("未能刷出", StandIn.text(StandIn.row(lv, 2), R.id.tv_creditCard_repaydateType1));

		// A pull-up that finds nothing shows the no-records toast and keeps the three rows.
		activity.onPullUpToRefresh(lv);
		StandIn.toast("暂无记录");
		assertEquals(3, StandIn.rows(lv).getCount());
	}

	@Test
	public void emptyAndErrorAnswersShowTheirMessages() throws Exception {
		// Card c1002 has no history, and an empty id is refused; each case shows its own message.
		Robolectric.buildActivity(CreditCardHistoryListActivity.class, history("c1002")).setup();
		StandIn.toast("暂无记录");
		Robolectric.buildActivity(CreditCardHistoryListActivity.class, history("")).setup();
		StandIn.toast("卡片不存在");

		// Replacing the stored token with "expired" makes the next card load end in the
		// login-expired message, with an empty list.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("token", "expired").commit();
		CardsManagerListActivity cards = Robolectric.buildActivity(CardsManagerListActivity.class).setup().get();
		StandIn.toast("登录已失效，请重新登录");
		assertEquals(0, StandIn.rows((PullToRefreshListView) cards.findViewById(R.id.myPull_refresh_list_order_creditCard)).getCount());
	}

	@Test
	public void interestCardsOpenTheirRepaymentDetail() throws Exception {
		CreditCardsPayLiXiListActivity activity = Robolectric.buildActivity(CreditCardsPayLiXiListActivity.class).setup().get();
		// The interest list holds two cards. Row 1 is clicked on the row view itself and must open
		// the detail screen with id r2003.
		PullToRefreshListView lv = loaded(activity, R.id.myPull_refresh_list_order_creditCard, 2);
		assertEquals("利息：35.60元", StandIn.text(StandIn.row(lv, 0), R.id.tv_creditCard_lixi));
		View noCreditId = StandIn.row(lv, 1);
		assertEquals("利息：12.00元", StandIn.text(noCreditId, R.id.tv_creditCard_lixi));

		noCreditId.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("r2003", ((Xinyongkainfo) intent.getParcelableExtra("info")).getId());
		// Writing the Intent to a Parcel and reading it back rebuilds the Xinyongkainfo from its
		// Parcelable form. The extras class loader must be set so that this extra can be read.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		delivered.setExtrasClassLoader(Xinyongkainfo.class.getClassLoader());
		ApplyRepaymentDetailActivity detail = Robolectric.buildActivity(ApplyRepaymentDetailActivity.class, delivered).setup().get();
		// The detail text joins eight labelled fields with newlines, and amounts carry the 元
		// suffix.
		assertEquals("姓名：张三\n银行：建设银行\n卡号：6217000010009876\n账单金额：1200.00元\n账单时间：20261130"
				+ "\n还款金额：1200.00元\n还款时间：20261220\n利息：12.00元",
				((TextView) detail.findViewById(R.id.tv_repayment_detail)).getText().toString());
	}
}
