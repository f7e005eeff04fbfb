/*
 * Robolectric tests of the shipping-address list and editor: adding with the region picker,
 * editing, the default flag and deleting, plus the code stored when the district wheel is left
 * untouched. AddressListActivity is kept through its ActivityController. After each editor
 * finishes, pause().resume() makes the list reload, and the tests then await the rows. Screens,
 * rows and the picker popup come from ShopDetailTest helpers, and tapping title_text saves.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.type;
import static com.garletor.activity.AppDriver.await;
import static com.garletor.activity.ShopDetailTest.open;
import static com.garletor.activity.ShopDetailTest.popup;
import static com.garletor.activity.ShopDetailTest.row;
import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.ServerApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shipping addresses: the list (151), add (152) with the region picker, edit (154), delete (153). */
@RunWith(RobolectricTestRunner.class)
public class ShopAddressTest {

	/**
	 * The rule wraps every test with the driver and its server.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();

	/** Taps the item of a picker wheel. */
	private static void pick(View picker, int wheel, int item) {
		((ViewGroup) ((ViewGroup) picker.findViewById(wheel)).getChildAt(0)).getChildAt(item).performClick();
	}

	@Test
	public void addressesAreAddedWithTheRegionPickerEditedAndDeleted() throws Exception {
		AppDriver.login();
		ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class).setup();
		AddressListActivity list = controller.get();
		// An empty list shows add_address, so awaiting it waits for the first load to finish.
		await(() -> list.findViewById(R.id.add_address).getVisibility() == View.VISIBLE);
		list.findViewById(R.id.add_address).performClick();

		EditAddressActivity add = open(list, EditAddressActivity.class);
		type(add, R.id.name, "张三");
		// With only a name filled in, the save tap stops at the enter-mobile toast.
		add.findViewById(R.id.title_text).performClick();
		assertEquals("请输入手机号", AppDriver.toast());
		type(add, R.id.mobile, "13800138000");
		type(add, R.id.address_detail, "科技园1号");
		add.findViewById(R.id.address).performClick();
		// The picker opens with the first entries as the label. Wheels are then picked by index
		// (province 2, city 1, district 1), and the label follows each pick.
		View picker = popup().getContentView();
		assertEquals("北京市北京市东城区", text(add, R.id.address));
		pick(picker, R.id.id_province, 2);
		pick(picker, R.id.id_city, 1);
		pick(picker, R.id.id_district, 1);
		assertEquals("广东省深圳市南山区", text(add, R.id.address));
		// Turns the default flag on; a later check shows it stays on through an edit.
		add.findViewById(R.id.default_address).performClick();
		add.findViewById(R.id.title_text).performClick();
		await(add::isFinishing);

		// The reload is awaited until exactly one row exists. The row's address joins the region
		// label and the detail text.
		controller.pause().resume();
		ListView addresses = (ListView) list.findViewById(R.id.listView1);
		await(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
		assertEquals("广东省深圳市南山区科技园1号", text(row(addresses, 0), R.id.address));
		// Tapping the row opens the editor filled with the saved values.
		row(addresses, 0).findViewById(R.id.item).performClick();
		EditAddressActivity edit = open(list, EditAddressActivity.class);
		assertEquals("张三", text(edit, R.id.name));
		type(edit, R.id.name, "李四");
		edit.findViewById(R.id.title_text).performClick();
		await(edit::isFinishing);
		controller.pause().resume();
		await(() -> text(row(addresses, 0), R.id.name).equals("李四"));

		row(addresses, 0).findViewById(R.id.item).performClick();
		EditAddressActivity delete = open(list, EditAddressActivity.class);
		// edited without a tap on the toggle, it stays the default
		assertEquals(R.drawable.checked, shadowOf(((ImageView) delete.findViewById(R.id.default_address)).getDrawable()).getCreatedFromResId());
		// Delete asks for confirmation. After OK the editor finishes and the reloaded, now empty
		// list shows add_address again.
		delete.findViewById(R.id.delete_address_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认删除该地址?", text(dialog.getWindow().getDecorView(), R.id.dialog_content));
		dialog.findViewById(R.id.dialog_ok).performClick();
		await(delete::isFinishing);
		controller.pause().resume();
		await(() -> list.findViewById(R.id.add_address).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aCityPickedWithoutTurningTheDistrictsIsSavedWithItsFirstDistrictsCode() throws Exception {
		AppDriver.login();
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		await(() -> list.findViewById(R.id.add_address).getVisibility() == View.VISIBLE);
		list.findViewById(R.id.add_address).performClick();

		EditAddressActivity add = open(list, EditAddressActivity.class);
		type(add, R.id.name, "张三");
		type(add, R.id.mobile, "13800138000");
		type(add, R.id.address_detail, "科技园1号");
		add.findViewById(R.id.address).performClick();
		View picker = popup().getContentView();
		// Only the province and city wheels are turned, so the label takes that city's first
		// district.
		pick(picker, R.id.id_province, 2);
		pick(picker, R.id.id_city, 1);
		assertEquals("广东省深圳市福田区", text(add, R.id.address));
		add.findViewById(R.id.title_text).performClick();
		await(add::isFinishing);

		AppDriver.Answer addresses = new AppDriver.Answer();
		// Read back through fetchUser151 (data.list[0]) so that the stored city label and cityCode
		// are checked, not only the screen.
		ServerApi.fetchUser151(list, addresses);
		JSONObject saved = ((JSONObject) addresses.await().result).getJSONObject("data").getJSONArray("list").getJSONObject(0);
		assertEquals("广东省深圳市福田区", saved.getString("city"));
		assertEquals("440304", saved.getString("cityCode"));
	}
}
