/*
 * Drives CreatePayCodeActivity under Robolectric with Intents that differ only in action and
 * amount, and checks the labels, toasts and the QR bitmap in img_pay_code. The bitmap is decoded
 * back with ZXing so the tests compare payloads rather than pixels. setUp starts the StandIn
 * server on "guanfang" before each test and marks external storage mounted, which the save test
 * needs in order to write a file. Some codes are drawn at once, while others arrive later and are
 * polled with StandIn.await. The last two tests call CreatePayCodeUtils.createSign and
 * AmountUtils.changeY2F directly.
 */
package com.lk.zw.pay.aanewactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lk.zw.pay.R;
import com.lk.zw.pay.StandIn;
import com.lk.zw.pay.golbal.Actions;
import com.lk.zw.pay.utils.AmountUtils;
import com.lk.zw.pay.utils.CreatePayCodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

/** Receive-money codes started by the host with an Intent, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreatePayCodeActivityTest {
	/**
	 * Kept from setUp so a test can compare a decoded link against this server's base().
	 */
	private PayServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start("guanfang");
		// Without a mounted state the save test would have no writable
		// Environment.getExternalStorageDirectory().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * setup() runs create, start and resume before returning. paytype, cardnum, orderid and cardid
	 * are the same in every test, so only the action and the amount vary.
	 */
	private CreatePayCodeActivity launch(String action, String account) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePayCodeActivity.class).setAction(action)
				.putExtra("account", account).putExtra("paytype", "01").putExtra("cardnum", "6225880112345678")
				.putExtra("orderid", "o1").putExtra("cardid", "c1001");
		return Robolectric.buildActivity(CreatePayCodeActivity.class, intent).setup().get();
	}

	/**
	 * Returns null while nothing has been set on img_pay_code. The cast assumes that any drawable
	 * shown there is a BitmapDrawable.
	 */
	private static Bitmap shown(Activity activity) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_pay_code)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the expected side of the QR image. The division comes before the multiply, so a width
	 * of 321 gives 64*4 = 256, not 256.8.
	 */
	private static int qrWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
	}

	/**
	 * Copies the ARGB pixels row by row (stride w) and hands them to QRCodeReader through a
	 * luminance source and HybridBinarizer. If no code is found, the reader throws and the test
	 * fails.
	 */
	private static String decode(Bitmap bitmap) throws Exception {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
	}

	@Test
	public void walletTransferCodeShowsAtOnce() throws Exception {
		// No await is needed here: the test expects the transfer code to be drawn during setup
		// itself.
		CreatePayCodeActivity activity = launch(Actions.ACTION_ZHUANZHANG, "12.5");
		assertEquals("￥12.5", text(activity, R.id.tv_create_pay_code_account));
		assertEquals("钱包转账付款码", text(activity, R.id.tv_pay_code_type));
		// The phone number is not among the Intent extras, so the payload takes it from app state
		// set up by StandIn.start rather than from the launch.
		assertEquals("{\"phone\":\"13800138000\",\"amount\":\"12.5\",\"remark\":\"扫码转账\",\"type\":\"1\"}", decode(shown(activity)));
		assertEquals(qrWidth(activity), shown(activity).getWidth());
	}

	@Test
	public void weixinOfficialPageLinkIsDrawnAsQrCode() throws Exception {
		final CreatePayCodeActivity activity = launch(Actions.ACTION_WEIXIN, "30");
		// The weixin code appears only after a request, so the test polls until a bitmap is shown
		// before decoding it.
		StandIn.await(() -> shown(activity) != null);
		// Only the prefix is checked: the link must point under /pay/ on this server.
		assertTrue(decode(shown(activity)).startsWith(server.base() + "/pay/"));
		assertEquals("微信付款码", text(activity, R.id.tv_pay_code_type));
		assertEquals("打开微信扫一扫，选择相册", text(activity, R.id.tv_zhifuliucheng));
		assertEquals("￥30", text(activity, R.id.tv_create_pay_code_account));
	}

	@Test
	public void otherPayCodesAreDownloadedFromTheirOwnAddressesAndScaled() throws Exception {
		// Restarts the StandIn server with "zhifubao". Each of the three actions must then show a
		// square image of exactly qrWidth on both sides.
		StandIn.start("zhifubao");
		for (String action : new String[] { Actions.ACTION_ZHIFUBAO, Actions.ACTION_YIFUBAO, Actions.ACTION_BAIDU }) {
			final CreatePayCodeActivity activity = launch(action, "66.5");
			StandIn.await(() -> shown(activity) != null);
			assertEquals(qrWidth(activity), shown(activity).getWidth());
			assertEquals(qrWidth(activity), shown(activity).getHeight());
			// Only the ACTION_ZHIFUBAO labels are checked; the other two actions are checked for
			// size alone.
			if (action.equals(Actions.ACTION_ZHIFUBAO)) {
				assertEquals("支付宝付款码", text(activity, R.id.tv_pay_code_type));
				assertEquals("打开支付宝扫一扫，选择相册", text(activity, R.id.tv_zhifuliucheng));
			}
		}
	}

	@Test
	public void emptyAmountHidesTheAmountAndRequestsNothing() throws Exception {
		CreatePayCodeActivity activity = launch(Actions.ACTION_WEIXIN, "");
		// Drains the main looper so that anything already posted has run. Only then is it
		// meaningful that no dialog, toast or bitmap exists, which shows that no request was
		// started for an empty amount.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.tv_create_pay_code_account).getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shown(activity));
	}

	@Test
	public void aCodeOtherThan0028ShowsTheServersMessage() throws Exception {
		// The test expects the server to refuse "-5" with a code other than 0028. The activity
		// toasts the server's message, draws nothing and keeps the generic title.
		final CreatePayCodeActivity activity = launch(Actions.ACTION_WEIXIN, "-5");
		StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast());
		assertNull(shown(activity));
		assertEquals("收款码", text(activity, R.id.tv_pay_code_type));
	}

	/**
	 * Stands in for the device's media store, whose file decoding Robolectric's legacy graphics
	 * (the only mode that runs on every machine here) lacks: it takes the saved file as it is.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class ShadowMediaStoreImages {
		/**
		 * Throws FileNotFoundException for a path that is not a file, as the platform method
		 * declares. Otherwise it returns the path's file Uri as a string instead of inserting into
		 * a content provider.
		 */
		@Implementation
		protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
				throws FileNotFoundException {
			if (!new File(imagePath).isFile()) {
				throw new FileNotFoundException(imagePath);
			}
			return Uri.fromFile(new File(imagePath)).toString();
		}
	}

	@Test
	@Config(shadows = ShadowMediaStoreImages.class)
	public void saveWritesTheShownCodeOrSaysThereIsNone() throws Exception {
		// An empty amount leaves no bitmap, so the save button reports that there is no code.
		launch(Actions.ACTION_ZHUANZHANG, "").findViewById(R.id.tv_saveqcode).performClick();
		assertEquals("二维码不存在", ShadowToast.getTextOfLatestToast());

		launch(Actions.ACTION_ZHUANZHANG, "8").findViewById(R.id.tv_saveqcode).performClick();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// The test expects the code to be saved as wxpay.jpg at the root of external storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "wxpay.jpg");
		assertTrue(saved.length() > 0);

		// Deleting the file and then creating a directory at the same path with a child inside
		// blocks the next write, so the third save must report failure.
		saved.delete();
		new File(saved, "taken").mkdirs();
		launch(Actions.ACTION_ZHUANZHANG, "8").findViewById(R.id.tv_saveqcode).performClick();
		assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payCodeResultRedrawsTheTransferCode() throws Exception {
		CreatePayCodeActivity activity = launch(Actions.ACTION_WEIXIN, "");
		// onActivityResult is called through reflection because it is protected. A RESULT_OK with
		// account and beizhu extras switches a screen launched for weixin to a transfer code for
		// 20 with remark 午饭.
		Method onActivityResult = CreatePayCodeActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		onActivityResult.setAccessible(true);
		onActivityResult.invoke(activity, 0, Activity.RESULT_OK, new Intent().putExtra("account", "20").putExtra("beizhu", "午饭"));
		assertEquals("￥20", text(activity, R.id.tv_create_pay_code_account));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_create_pay_code_account).getVisibility());
		assertEquals("钱包转账付款码", text(activity, R.id.tv_pay_code_type));
		assertEquals("{\"phone\":\"13800138000\",\"amount\":\"20\",\"remark\":\"午饭\",\"type\":\"1\"}", decode(shown(activity)));
	}

	@Test
	public void signIsTheLowerCaseMd5OfTheItemsJoinedInOrder() {
		// The two arrays must give different digests, so every item takes part in the hash. The
		// expected values are fixed results and are compared as they stand.
		assertEquals("f4c7aa0d4786530235e73e5a55745752",
				CreatePayCodeUtils.createSign(new String[] { "amount=12.5", "phoneNum=13800138000" }));
		assertEquals("cc64595619d10f27528b18ba4c6a5412", CreatePayCodeUtils.createSign(new String[] { "amount=12.5" }));
	}

	@Test
	public void yuanBecomeFen() {
		// The test expects the yuan string to become a whole fen string: 12.5 gives 1250, 0.01
		// gives 1, and 3 gives 300, with no decimal point or leading zeros.
		assertEquals("1250", AmountUtils.changeY2F("12.5"));
		assertEquals("1", AmountUtils.changeY2F("0.01"));
		assertEquals("300", AmountUtils.changeY2F("3"));
	}
}
