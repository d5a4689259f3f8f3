/*
 * Tests matching the phone book against app users and picking friends to mention. PhoneBook is a
 * content provider that answers every query with the rows of the static phoneBook array.
 * openContacts sets that array, resets toasts, registers the provider under the contacts
 * authority, starts CheckContactActivity and waits until either an error toast or loaded rows
 * appear. The tests then check which contacts match, following one, each error toast, and the
 * selection FriendListActivity returns.
 */
package com.dorlevel.yitianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.AppTestBase;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Friend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiServer;

/** Friends from the phone book (CheckContactActivity) and the @-friend picker (FriendListActivity). */
public class ContactsTest extends AppTestBase {

	/** The phone book: rows of number and display name. */
	static String[][] phoneBook = {};

	/**
	 * Every query, whatever its uri, selection or order, gets a MatrixCursor over the caller's
	 * projection filled from phoneBook. Each row must therefore have as many values as the
	 * projection has columns, in its order, or addRow throws IllegalArgumentException.
	 */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : phoneBook) {
				cursor.addRow(row);
			}
			return cursor;
		}

		/**
		 * The screens only read the phone book, so the remaining operations store nothing and
		 * report no type, uri or changed rows.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static CheckContactActivity openContacts(String[][] book) throws Exception {
		// The provider reads the array at query time, so it must be set before the activity is
		// built.
		phoneBook = book;
		// Without the reset, a toast left by an earlier call would end the wait at once and be
		// read as this call's outcome.
		ShadowToast.reset();
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		CheckContactActivity activity = Robolectric.buildActivity(CheckContactActivity.class).setup().get();
		// Either outcome ends the wait: a toast for an empty, unmatched or offline phone book, or
		// at least one matched row.
		waitFor(() -> toast() != null || activity.adapter.getCount() > 0);
		return activity;
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void followsFriendsFromThePhoneBook() throws Exception {
		signIn("3", "13800000003", "qwe456", "青山画室");
		CheckContactActivity activity = openContacts(new String[][] { { "138 0000 0001", "王老师" },
				{ "+86 138-0000-0002", "小雅同学" }, { "13800000003", "我自己" }, { "13700000000", "路人" } });
		ListView list = (ListView) activity.findViewById(R.id.lv);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Rows carry a letter header, and W comes before X, so 王老师 is row 0 and 小雅同学 is row 1.
		assertEquals("W", rowText(row, R.id.header));
		assertEquals("王老师", rowText(row, R.id.contact_name));
		assertEquals("艺天下昵称：墨香阁", rowText(row, R.id.yitianxzia_name));
		assertEquals("小雅同学", rowText(list.getAdapter().getView(1, null, list), R.id.contact_name));

		row.findViewById(R.id.attend).performClick();
		idle();
		// Following stores an attention from user 3 to user 1, and the row then shows the attended
		// mark.
		assertTrue(ApiServer.store().attentions.stream().anyMatch(a -> a.user_id.equals("3") && a.target_id.equals("1")));
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.attended).getVisibility());
		// After a follow, the activity sets RESULT_OK for whoever started it.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void emptyOrUnknownPhoneBookOrOffline() throws Exception {
		signIn("3", "13800000003", "qwe456", "青山画室");
		CheckContactActivity activity = openContacts(new String[][] {});
		// An empty phone book gives the empty_contact toast.
		assertEquals(activity.getString(R.string.empty_contact), toast());
		openContacts(new String[][] { { "13700000000", "路人" } });
		// A book holding only an unknown number gives no_contact.
		assertEquals(activity.getString(R.string.no_contact), toast());
		// With no active network the device looks offline, so the third open stops with
		// network_is_not_ok even though its number would match.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openContacts(new String[][] { { "138 0000 0001", "王老师" } });
		assertEquals(activity.getString(R.string.network_is_not_ok), toast());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void picksFriendsToMention() {
		signIn("2", "13800000002", "abc123", "小雅");
		FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
		idle();
		ListView list = (ListView) activity.findViewById(R.id.lv);
		// User 2 has two friends; row 1 is 青山画室, under header Q.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("青山画室", rowText(row, R.id.name));
		assertEquals("Q", rowText(row, R.id.header));
		// A row click toggles its selection mark, and txt_ok returns the selected friends.
		list.performItemClick(row, 1, 1);
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.is_selected).getVisibility());

		click(activity, R.id.txt_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result holds ls_friend, a serializable list with just the selected friend, id "3".
		List<Friend> friends = (List<Friend>) shadowOf(activity).getResultIntent().getSerializableExtra("ls_friend");
		assertEquals(1, friends.size());
		assertEquals("3", friends.get(0).id);
		assertTrue(activity.isFinishing());
	}
}
