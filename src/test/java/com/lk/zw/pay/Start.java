package com.lk.zw.pay;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lk.zw.pay.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the server stand-in, seeds the session of its user, launches MainActivity
 * under Robolectric (the app's host here) and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in at " + StandIn.start("guanfang").base());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) main.getFragmentManager().findFragmentById(R.id.fragment_main_jpush).getView();
		StandIn.await(() -> StandIn.rows(lv).getCount() > 0);
		System.out.println("title: " + ((TextView) main.findViewById(R.id.tv_title_actName)).getText());
		for (int id : new int[] { R.id.tv_main_cards, R.id.tv_main_lixi, R.id.tv_main_record, R.id.tv_main_zhengxin }) {
			System.out.println("entry: " + ((TextView) main.findViewById(id)).getText());
		}
		System.out.println("notices loaded: " + StandIn.rows(lv).getCount());
		for (int i = 0; i < StandIn.rows(lv).getCount(); i++) {
			System.out.println("  " + StandIn.text(StandIn.row(lv, i), R.id.jpush_item_text).trim());
		}
	}
}
