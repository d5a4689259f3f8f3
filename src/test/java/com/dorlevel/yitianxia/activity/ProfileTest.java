/*
 * Robolectric tests for the "My" tab of MainActivity and for the profile, hobby, province and city
 * screens, all run against the stub server's Store. Most tests sign in first, click views through
 * base-class helpers, call idle() after steps that load or refresh data, and then check both the
 * views and the user record held in the store. A picker is usually not run for real: the test
 * either builds the Province, City or Hobby objects itself or takes the picker's own result
 * intent. It then passes them to shadowOf(...).receiveResult with the exact Intent the requesting
 * activity started, so the result reaches the matching request.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.City;
import com.dorlevel.yitianxia.pojo.Hobby;
import com.dorlevel.yitianxia.pojo.Province;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Store;

public class ProfileTest extends AccountTestBase {

	/**
	 * Builds the activity with the person_id extra and takes it through setup() (create, start,
	 * resume). It then idles, so the profile load has finished before callers read the views.
	 */
	private static PersonalInfoActivity personalInfo(String personId) {
		PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class,
				new Intent().putExtra("person_id", personId)).setup().get();
		idle();
		return a;
	}

	/** The "My" tab shows the user's summary, follows the identification and shop state and links to the screens. */
	@Test
	public void myTabShowsSummaryAndLinks() {
		// The summary values asserted below, such as the signature and the pending counts, come
		// from this signed-in user's record in the store.
		signIn("2", "13800000002", "abc123", "小雅");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		((RadioButton) m.findViewById(R.id.rb_my)).setChecked(true);
		idle();
		assertEquals("小雅", text(m, R.id.txt_nickname));
		assertEquals("爱看画展", text(m, R.id.txt_signature));
		assertEquals("1", text(m, R.id.txt_wait_pay_num));
		assertEquals("1", text(m, R.id.txt_wait_comment_num));
		assertEquals("申请认证", text(m, R.id.txt_identify));
		assertFalse(shown(m, R.id.img_identified));
		assertFalse(shown(m, R.id.ll_works));
		assertTrue(shown(m, R.id.ll_shop));
		assertFalse(shown(m, R.id.ll_open_shop));

		click(m, R.id.rl_wait_pay);
		// The wait-pay entry opens the order list with order_type 1.
		assertEquals(1, nextStarted(m).getIntExtra("order_type", -1));
		click(m, R.id.ll_fans);
		// The fans entry opens the person's home page for user "2" at fragment_index 2.
		Intent home = nextStarted(m);
		assertEquals("2", home.getStringExtra("person_id"));
		assertEquals(2, home.getIntExtra("fragment_index", -1));
		click(m, R.id.ll_collected_treasure);
		assertEquals("MyCollectedTreasureListActivity", nextClass(m));
		click(m, R.id.ll_setting);
		assertEquals("SettingActivity", nextClass(m));
		click(m, R.id.rl_head);
		assertEquals("2", nextStarted(m).getStringExtra("person_id"));

		// identified, shop under review; pull to refresh
		Store.User me = user("13800000002");
		// Editing the store record directly changes what the next server response returns. The
		// refresh listener is called on the fragment itself instead of through a swipe gesture.
		me.authentication_state = 3;
		me.shop_state = 1;
		me.signature = "";
		Fragment my = m.getSupportFragmentManager().findFragmentByTag("MyFragment");
		((SwipeRefreshLayout.OnRefreshListener) my).onRefresh();
		idle();
		assertTrue(shown(m, R.id.img_identified));
		assertFalse(shown(m, R.id.ll_identify));
		assertEquals("开店审核中", text(m, R.id.txt_open_shop));
		assertFalse(shown(m, R.id.ll_my_shop));
		// An empty signature falls back to the placeholder text instead of showing blank.
		assertEquals("这个人很懒，什么都没有留下", text(m, R.id.txt_signature));
		// A refresh also writes the new shop_state into preferences, stored as the string "1".
		assertEquals("1", PreferenceHelper.getString("shop_state"));
	}

	/** Own profile loads, edits go to the server; the hometown comes from the picker. */
	@Test
	public void ownProfileEditAndSave() {
		signIn("1", "13800000001", "abc123", "墨香阁");
		PersonalInfoActivity a = personalInfo("1");
		assertEquals("墨香阁", text(a, R.id.et_nick));
		assertEquals("浙江省宁波市", text(a, R.id.txt_hometown));
		assertEquals("国画,书法", text(a, R.id.txt_hobby));
		assertEquals("13800000001", text(a, R.id.txt_phone));

		// The hometown picker is started with the title and the user's current province id, "2".
		click(a, R.id.ll_hometown);
		Intent picker = nextStarted(a);
		assertEquals("家乡", picker.getStringExtra("title"));
		assertEquals("2", picker.getStringExtra("province_id"));
		Province province = new Province();
		province.id = "3";
		province.name = "广东省";
		province.hasCity = true;
		City city = new City();
		city.id = "301";
		city.name = "广州市";
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", province).putExtra("city", city));
		// The hometown text is the province name followed directly by the city name, with no
		// separator.
		assertEquals("广东省广州市", text(a, R.id.txt_hometown));

		// An empty nickname is refused with a toast and nothing is saved; the later successful
		// save shows the fields went through only once it was fixed.
		type(a, R.id.et_nick, "");
		click(a, R.id.txt_save);
		assertEquals("昵称不能为空", toast());
		type(a, R.id.et_nick, "墨香阁主");
		click(a, R.id.txt_save);
		assertEquals("提交成功", toast());
		assertTrue(a.isFinishing());
		Store.User me = user("13800000001");
		assertEquals("墨香阁主", me.nickname);
		// The server stores the ids of the picked province and city ("3", "301"), not their names.
		assertEquals("3", me.hometown_province);
		assertEquals("301", me.hometown_city);
		// The hobbies were not edited, so the shown "国画,书法" is saved back as ids "1,3".
		assertEquals("1,3", me.hobby);
	}

	/** The hobby picker opens with the user's hobbies ticked; saving them unchanged keeps them. */
	@Test
	public void hobbyPickerShowsOwnHobbies() {
		signIn("1", "13800000001", "abc123", "墨香阁");
		PersonalInfoActivity a = personalInfo("1");
		click(a, R.id.ll_hobby);
		Intent intent = nextStarted(a);
		// The Intent the profile started is used to build a real HobbyActivity, so the picker
		// receives the profile's current hobbies.
		HobbyActivity picker = Robolectric.buildActivity(HobbyActivity.class, intent).setup().get();
		idle();
		StringBuilder ticked = new StringBuilder();
		for (Hobby hobby : picker.adapter.getSelectedHobbies()) {
			ticked.append(hobby.name);
		}
		assertEquals("国画书法", ticked.toString());

		click(picker, R.id.txt_complete);
		// The picker's own result intent goes back to the profile, so this path is the same one
		// the app takes.
		shadowOf(a).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("国画,书法", text(a, R.id.txt_hobby));
		click(a, R.id.txt_save);
		assertEquals("提交成功", toast());
		assertEquals("1,3", user("13800000001").hobby);
	}

	/** A new avatar from the album is cropped and uploaded with the profile. */
	@Test
	public void avatarFromAlbumIsUploaded() {
		signIn("1", "13800000001", "abc123", "墨香阁");
		// The storage state is set before the activity is built, so the activity sees it mounted
		// from the start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalInfoActivity a = personalInfo("1");
		click(a, R.id.img_avatar);
		// Clicking the avatar opens a dialog; its album option starts an ACTION_PICK intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_album).performClick();
		Intent pick = nextStarted(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = nextStarted(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the "data" extra; a 200×200 blank bitmap is enough
		// for the upload.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		click(a, R.id.txt_save);
		assertEquals("提交成功", toast());
		String head = user("13800000001").head_img;
		// After saving, the server path of the uploaded image is stored both on the user record
		// and in preferences, and the two must match.
		assertTrue(head.contains("/upload/"));
		assertEquals(head, PreferenceHelper.getString("head_img"));
	}

	/** Birthday must be before today; logout clears the login and tells the main screen (result 10). */
	@Test
	public void birthdayRuleAndLogout() {
		signIn("1", "13800000001", "abc123", "墨香阁");
		PersonalInfoActivity a = personalInfo("1");
		click(a, R.id.ll_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 0 here is January of a year far in the future.
		picker.updateDate(2999, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("生日必须早于今天", toast());
		// The rejected date leaves the stored birthday on screen.
		assertEquals("1980-05-01", text(a, R.id.txt_birthday));

		click(a, R.id.btn_exit);
		assertEquals("已退出登录", toast());
		// Logging out finishes with result code 10, which the main screen reads.
		assertEquals(10, shadowOf(a).getResultCode());
		assertFalse(PreferenceHelper.isLoggedIn());
	}

	/** Another person's profile is read-only. */
	@Test
	public void othersProfileIsReadOnly() {
		signIn("1", "13800000001", "abc123", "墨香阁");
		PersonalInfoActivity a = personalInfo("2");
		// Another person's nickname is shown in the read-only txt_nick view; the editable et_nick,
		// save and logout views are hidden.
		assertEquals("小雅", text(a, R.id.txt_nick));
		assertFalse(shown(a, R.id.et_nick));
		assertFalse(shown(a, R.id.txt_save));
		assertFalse(shown(a, R.id.btn_exit));
		assertEquals("爱看画展", text(a, R.id.txt_signature));
	}

	/** Province list marks the current one, its cities come next, and both are returned. */
	@Test
	public void provinceThenCityPicker() {
		// No sign-in is needed here: the picker depends only on the intent extras (title,
		// province_id "2", city_id "202").
		ProvinceActivity p = Robolectric.buildActivity(ProvinceActivity.class, new Intent().putExtra("title", "所在地")
				.putExtra("province_id", "2").putExtra("city_id", "202")).setup().get();
		idle();
		assertEquals("所在地", text(p, R.id.title));
		ListView provinces = (ListView) p.findViewById(R.id.lv);
		// The province at position 1 is 浙江省; it is marked selected because it matches province_id
		// "2".
		Province zhejiang = (Province) provinces.getItemAtPosition(1);
		assertTrue(zhejiang.isSelected);
		// The view argument is null; position 1 and id 1 are enough for the click listener.
		provinces.performItemClick(null, 1, 1);
		Intent toCity = nextStarted(p);
		// The current city id is passed on to the city screen so that it can mark it.
		assertEquals("202", toCity.getStringExtra("city_id"));

		CityActivity c = Robolectric.buildActivity(CityActivity.class, toCity).setup().get();
		idle();
		assertEquals("浙江省", text(c, R.id.txt_title));
		ListView cities = (ListView) c.findViewById(R.id.lv);
		// 浙江省 has two cities here; the one at position 1 matches city_id "202" and is marked.
		assertEquals(2, cities.getCount());
		assertTrue(((City) cities.getItemAtPosition(1)).isSelected);
		// Tapping a city sets the result at once. Position 0 is 杭州市, with id "201".
		cities.performItemClick(null, 0, 0);
		Intent chosen = shadowOf(c).getResultIntent();
		assertEquals("杭州市", ((City) chosen.getSerializableExtra("city")).name);

		// ProvinceActivity passes the city result on and adds the chosen province to it.
		shadowOf(p).receiveResult(toCity, Activity.RESULT_OK, chosen);
		Intent result = shadowOf(p).getResultIntent();
		assertEquals("浙江省", ((Province) result.getSerializableExtra("province")).name);
		assertEquals("201", ((City) result.getSerializableExtra("city")).id);
	}
}
