/*
 * Drives the shipping-address list and the add/edit screen against the stub API server, checking
 * rows, toasts, the result intent handed back to the caller and the stored address records. The
 * list and the editor are separate activities: a test builds the editor from the intent the list
 * started, then feeds the editor's result back to the list with receiveResult. Assertions read
 * ApiServer.store() directly, so each UI action is checked on the server side as well.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;
import stubserver.Store;

public class AddressTest extends CartTestBase {

	/**
	 * First stored address with this id, or null when there is none.
	 */
	private static Store.Address address(String id) {
		return ApiServer.store().addresses.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
	}

	/** The list shows the default first; a tap returns that address; opened from the profile, back returns the default. */
	@Test
	public void picksAddress() {
		ShippingAddressListActivity a = start(ShippingAddressListActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Row 0 is the add entry (tapping it opens the editor in addsAndEditsAddress), so the
		// default address sits in row 1.
		assertEquals("北京市朝阳区建国路1号", text(row(lv, 1), R.id.address));
		lv.performItemClick(row(lv, 2), 2, 2);
		assertEquals("2", ((ShippingAddress) shadowOf(a).getResultIntent().getSerializableExtra("shipping_address")).id);
		assertTrue(a.isFinishing());

		// Opened with personal_info, back still sets a result, carrying the default address, id 1.
		a = start(ShippingAddressListActivity.class, new Intent().putExtra("personal_info", true));
		click(a, R.id.img_back);
		assertEquals("1", ((ShippingAddress) shadowOf(a).getResultIntent().getSerializableExtra("shipping_address")).id);
	}

	/** Set default moves the row to the top; delete removes it. */
	@Test
	public void setsDefaultAndDeletes() {
		ShippingAddressListActivity a = start(ShippingAddressListActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// The default row hides its own set-default control; INVISIBLE keeps its space in the
		// layout.
		assertEquals(View.INVISIBLE, row(lv, 1).findViewById(R.id.ll_set_default_shipping_address).getVisibility());
		click(row(lv, 2), R.id.ll_set_default_shipping_address);
		assertEquals("设置默认地址成功", toast());
		assertEquals(1, address("2").is_default);
		assertEquals(0, address("1").is_default);
		// Address 2 is now default, so it moves up to row 1.
		assertEquals("北京市东城区东直门大街2号", text(row(lv, 1), R.id.address));

		// After the swap, row 2 holds address 1, so this deletes the former default; the list then
		// shows the add row plus one address.
		click(row(lv, 2), R.id.ll_delete_shipping_address);
		assertEquals(a.getString(R.string.delete_success), toast());
		assertEquals(null, address("1"));
		assertEquals(2, lv.getCount());
	}

	/** Adding checks each field, then stores the address and the list reloads; editing patches the row. */
	@Test
	public void addsAndEditsAddress() {
		ShippingAddressListActivity list = start(ShippingAddressListActivity.class, new Intent());
		ListView lv = (ListView) list.findViewById(R.id.lv);
		lv.performItemClick(row(lv, 0), 0, 0);
		// Robolectric does not launch the started activity, so the editor is built from the
		// captured intent.
		Intent add = nextStarted(list);
		AddUpdateShippingAddressActivity a = Robolectric.buildActivity(AddUpdateShippingAddressActivity.class, add).setup().get();
		// Each OK tap stops at the first empty or invalid field, in the order name, phone, phone
		// format, address.
		click(a, R.id.btn_ok);
		assertEquals("收货人姓名不能为空", toast());
		type(a, R.id.et_consignee, "小雅");
		click(a, R.id.btn_ok);
		assertEquals("手机号不能为空", toast());
		type(a, R.id.et_phone, "12345");
		click(a, R.id.btn_ok);
		assertEquals("该手机号码不合法", toast());
		type(a, R.id.et_phone, "13900000009");
		click(a, R.id.btn_ok);
		assertEquals("具体地址不能为空", toast());
		type(a, R.id.et_specific_address, "上海市黄浦区南京路8号");
		click(a, R.id.btn_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(ApiServer.store().addresses.stream().anyMatch(x -> x.user_id.equals("2") && x.address.equals("上海市黄浦区南京路8号")));
		// The list reloads after the result: the add row plus three addresses gives a count of 4.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		idle();
		assertEquals(4, lv.getCount());

		click(row(lv, 1), R.id.ll_edit_shipping_address);
		Intent edit = nextStarted(list);
		a = Robolectric.buildActivity(AddUpdateShippingAddressActivity.class, edit).setup().get();
		assertEquals("北京市朝阳区建国路1号", text(a, R.id.et_specific_address));
		type(a, R.id.et_consignee, "王小雅");
		click(a, R.id.btn_ok);
		assertEquals("王小雅", address("1").name);
		// Editing the name leaves the default flag as it was.
		assertEquals(1, address("1").is_default);
		// The editor's result intent is passed back so the list can update row 1.
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertEquals("王小雅", text(row(lv, 1), R.id.name));
	}

	/** A user without addresses is told to add one. */
	@Test
	public void noAddressYet() {
		// User 3 has no stored addresses.
		signIn("3", "13800000003", "qwe456", "青山画室");
		ShippingAddressListActivity a = Robolectric.buildActivity(ShippingAddressListActivity.class).setup().get();
		idle();
		assertEquals("暂无收货地址，请添加", toast());
		// Only the add row is left when the user has no addresses.
		assertEquals(1, ((ListView) a.findViewById(R.id.lv)).getCount());
	}
}
