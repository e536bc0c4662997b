package com.lk.zw.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

/**
 * Runs the server stand-in for the tests and the start: a fresh one, from its seed, for each
 * test, always on the port that MyUrls was pointed at.
 */
public final class StandIn {
	private static int port;
	private static PayServer server;
	private static HttpServer faulty;

	/** Starts the stand-in afresh and seeds the session of its user. */
	public static PayServer start(String wxpayType) throws Exception {
		if (server != null) {
			server.stop();
		}
		if (faulty != null) {
			faulty.stop(0);
			faulty = null;
		}
		server = new PayServer(new File("stubs/server/seed.json"));
		port = server.start(port);
		System.setProperty("pay.server", server.base());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("USERNAME", server.username())
				.putString("token", server.token())
				.putString("wxpaytype", wxpayType)
				.putString("wxpay_url", server.base() + "/wxpay")
				.commit();
		return server;
	}

	/** Puts in the stand-in's place, until the next start, a server that answers every request with status and body. */
	public static void answer(int status, String body) throws Exception {
		server.stop();
		server = null;
		faulty = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		faulty.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		faulty.start();
	}

	/** Runs the main looper until the condition holds, 10 seconds at most. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Waits for the toast message, then clears the toasts shown so far. */
	public static void toast(String message) throws Exception {
		await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Row position of a pull-to-refresh list, as its adapter makes it. */
	public static View row(PullToRefreshListView lv, int position) {
		return rows(lv).getView(position, null, lv.getRefreshableView());
	}

	/** The text of the TextView id inside view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The app's adapter behind a pull-to-refresh list. */
	public static BaseAdapter rows(PullToRefreshListView lv) {
		return (BaseAdapter) ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}
}
