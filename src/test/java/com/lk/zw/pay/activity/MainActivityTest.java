/*
 * Starts MainActivity against the StandIn server and takes the JpushListInfoActivity fragment in
 * fragment_main_jpush together with its PullToRefreshListView. setUp waits until the notice list
 * has rows, so every test begins on a loaded first page. Tests click the four entries, call the
 * fragment's pull callbacks directly, change the server's reply with StandIn.answer, and feed the
 * Intent from a notice click into the detail screen.
 */
package com.lk.zw.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lk.zw.pay.R;
import com.lk.zw.pay.StandIn;
import com.lk.zw.pay.aanewactivity.JpushItemDetailActivity;
import com.lk.zw.pay.aanewactivity.JpushListInfoActivity;
import com.lk.zw.pay.aanewactivity.RecordListActivity;
import com.lk.zw.pay.aanewactivity.creditcard.CardsManagerListActivity;
import com.lk.zw.pay.aanewactivity.creditcard.CreditCardsPayLiXiListActivity;
import com.lk.zw.pay.zhengxin.ZhengXinListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher and its push-notice list against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so that a test can pause and resume the same MainActivity, which reloads the notices
	 * from the first page.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private JpushListInfoActivity notices;
	private PullToRefreshListView lv;

	@Before
	public void setUp() throws Exception {
		StandIn.start("guanfang");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		notices = (JpushListInfoActivity) main.getFragmentManager().findFragmentById(R.id.fragment_main_jpush);
		// The fragment's root view is the list itself.
		lv = (PullToRefreshListView) notices.getView();
		StandIn.await(() -> StandIn.rows(lv).getCount() > 0);
	}

	/**
	 * Returns the shortened text shown in the row, not the notice's full text.
	 */
	private String row(int position) {
		return StandIn.text(StandIn.row(lv, position), R.id.jpush_item_text);
	}

	@Test
	public void launcherOpensEachEntry() {
		// The package's launch Intent must resolve to MainActivity.
		Intent launch = main.getPackageManager().getLaunchIntentForPackage("com.lk.zw.pay");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		int[] entries = { R.id.tv_main_cards, R.id.tv_main_lixi, R.id.tv_main_record, R.id.tv_main_zhengxin };
		String[] texts = { "付款管理", "利息充值缴纳", "提额查询", "征信管理" };
		Class<?>[] screens = { CardsManagerListActivity.class, CreditCardsPayLiXiListActivity.class,
				RecordListActivity.class, ZhengXinListActivity.class };
		for (int i = 0; i < entries.length; i++) {
			TextView entry = (TextView) main.findViewById(entries[i]);
			assertEquals(texts[i], entry.getText().toString());
			entry.performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void firstPageShowsEachNoticesFirstTwentyCharacters() {
		// The first page holds 15 notices. Each row shows leading spaces, at most 20 characters
		// and then "...". Row 0 is cut after "3560.0", and row 10, at only 15 characters, still
		// gets "...".
		assertEquals(15, StandIn.rows(lv).getCount());
		assertEquals("        您的信用卡账单已出，本期应还3560.0...", row(0));
		assertEquals("        您的工商银行信用卡已绑定成功。...", row(10));
		assertEquals(PullToRefreshBase.Mode.BOTH, lv.getMode());
	}

	@Test
	public void pullingUpAppendsUntilAShortPageThenAnEmptyPageKeepsTheList() throws Exception {
		// The second page holds only 2 notices, fewer than the 15 on a full page, so the list
		// grows to 17 and then allows pull-down only.
		notices.onPullUpToRefresh(lv);
		StandIn.await(() -> StandIn.rows(lv).getCount() == 17);
		assertEquals("        欢迎使用，首次登录请先完善个人信息。...", row(16));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());

		// The page after that is empty: the test expects a toast and no change to the 17 rows.
		notices.onPullUpToRefresh(lv);
		StandIn.toast("没有更多数据了");
		assertEquals(17, StandIn.rows(lv).getCount());

		// Pull-down reloads page one, which replaces the 17 rows with 15.
		notices.onPullDownToRefresh(lv);
		StandIn.await(() -> StandIn.rows(lv).getCount() == 15);
		assertEquals("        您的信用卡账单已出，本期应还3560.0...", row(0));
	}

	@Test
	public void aFailedPullUpAsksForTheSamePageAgainAndAResumeStartsFromTheFirst() throws Exception {
		// A failed pull-up must not advance the page. Once the server is restored, the same
		// pull-up still brings the count to 17, and a resume then goes back to page one's 15.
		StandIn.answer(500, "");
		notices.onPullUpToRefresh(lv);
		StandIn.toast("操作超时");
		StandIn.start("guanfang");
		notices.onPullUpToRefresh(lv);
		StandIn.await(() -> StandIn.rows(lv).getCount() == 17);

		controller.pause().resume();
		StandIn.await(() -> StandIn.rows(lv).getCount() == 15);
	}

	@Test
	public void anAnswerThatIsNotJsonLeavesTheListEmpty() throws Exception {
		// A status-200 HTML body started on a fresh MainActivity must leave its notice list empty
		// once the loading dialog has closed.
		StandIn.answer(200, "<html>502 Bad Gateway</html>");
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, StandIn.rows((PullToRefreshListView) fresh.getFragmentManager()
				.findFragmentById(R.id.fragment_main_jpush).getView()).getCount());
	}

	@Test
	public void tappingANoticeShowsItsWholeTextAndTime() {
		// The Intent started by clicking row 0's text is passed unchanged to
		// JpushItemDetailActivity, which shows the whole notice and its send time.
		StandIn.row(lv, 0).findViewById(R.id.jpush_item_text).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		JpushItemDetailActivity detail = Robolectric.buildActivity(JpushItemDetailActivity.class, intent).setup().get();
		assertEquals("       您的信用卡账单已出，本期应还3560.00元，请于12月10日前还款，以免影响个人征信。",
				((TextView) detail.findViewById(R.id.detail_text)).getText().toString());
		assertEquals("发送时间：2026-12-16 20:10", ((TextView) detail.findViewById(R.id.detailtime_text)).getText().toString());
	}
}
