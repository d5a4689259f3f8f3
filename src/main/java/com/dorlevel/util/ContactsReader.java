/*
 * Reads every phone number and its display name from the device contacts into a map keyed by
 * normalized number.
 */
package com.dorlevel.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 读取手机通讯录。
 */
public class ContactsReader {

	/**
	 * 手机号 → 联系人姓名。号码去掉空格、横线和 +86，与服务器返回的 phone 一致。
	 */
	public static HashMap<String, String> readPhoneContacts(Context context) {
		HashMap<String, String> contacts = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(0);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				// Example: "+86 123-4567-8901" becomes "+8612345678901", then "12345678901" below.
				number = number.replaceAll("[\\s-]", "");
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				// A number shared by several contacts keeps the name read last.
				contacts.put(number, cursor.getString(1));
			}
		} catch (Exception e) {
			// Any failure, such as missing contacts permission, is logged, and the entries read so
			// far are still returned.
			AppUtils.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}
}
