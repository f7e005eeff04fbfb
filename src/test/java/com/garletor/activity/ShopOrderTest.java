/*
 * Checks that a view intent with the order scheme resolves to OrderActivity, which is exported.
 * The login extras it carries sign the user in, and the order id leads to the red-packet dialog.
 * The activity is built from that same intent, and then its orders list, the stored user id and
 * two ways of sending the red packet are verified.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.await;
import static com.garletor.activity.ShopDetailTest.row;
import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Another app opens the orders (136) with a login (126) and an order whose red packet is sent (137). */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Checks for a null latest toast first, so await can poll before any toast has been shown.
	 */
	private static boolean toasted(String text) {
		return ShadowToast.getLatestToast() != null && text.equals(AppDriver.toast());
	}

	@Test
	public void anotherAppOpensTheOrdersLoggedInAndSendsAnOrdersRedPacket() throws Exception {
		// The username, password and order id travel as the BSJ_ extras.
		Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("tuiguang://order"))
				.putExtra("BSJ_USERNAME", AppDriver.MOBILE).putExtra("BSJ_PWD", AppDriver.PASSWORD)
				.putExtra("BSJ_ORDER_ID", "201605200001");
		ResolveInfo target = app.getPackageManager().resolveActivity(start, 0);
		assertEquals(OrderActivity.class.getName(), target.activityInfo.name);
		assertTrue(target.activityInfo.exported);

		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
				start.setClassName(app, target.activityInfo.name)).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.listView1);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
		// The login made from the extras stores user id 1001 under the key "u".
		assertEquals(1001, InfoPrefs.getInt(app, "u", 0));
		assertEquals("Sample Quest", text(row(list, 0), R.id.name));
		assertEquals("元宝x600", text(row(list, 0), R.id.productName));

		// The latest dialog is the red-packet dialog shown at start, and its tv_3 shares the
		// packet.
		Dialog send = ShadowDialog.getLatestDialog();
		send.findViewById(R.id.tv_3).performClick();
		await(() -> toasted("分享成功"));
		assertEquals("分享成功", AppDriver.toast());

		// Resetting the toasts makes the await below wait for a new share toast, not the one from
		// the dialog.
		ShadowToast.reset();
		row(list, 0).findViewById(R.id.iv_hb).performClick();
		await(() -> toasted("分享成功"));
		assertEquals("分享成功", AppDriver.toast());
	}
}
