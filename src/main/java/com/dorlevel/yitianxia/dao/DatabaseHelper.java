/*
 * Opens one SQLite database per logged-in user name and creates its schema the first time the file
 * is opened. One static instance is kept: getInstance builds it on the first call and returns that
 * same object until closeDatabase closes the connection and clears it.
 */
package com.dorlevel.yitianxia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlevel.applib.core.AppConfig;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 1;
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, getDbName(), null, DATABASE_VERSION);
	}

	public static DatabaseHelper getInstance(Context context) {
        if (instance == null){
        	// It stores the application context, so the long-lived static instance holds no
        	// reference to the caller's activity.
        	instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
	}
	
	private static String getDbName(){
		// The name is fixed when the instance is built, so user name "u1" gives "u1_yitianxia.db".
		// A later user change reaches a new file only after closeDatabase has reset the instance.
		return AppConfig.getInstance().getUserName()+"_yitianxia.db";
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		if(instance != null) {
			try {
				// getWritableDatabase opens the file if it is not open yet and then closes it;
				// errors are printed, and instance is cleared in either case.
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet, and it creates all ten
		// tables in one pass.
		db.execSQL("CREATE TABLE uers (nick TEXT, avatar TEXT, username TEXT PRIMARY KEY);");
		db.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ");
		db.execSQL("CREATE TABLE pref (disabled_groups TEXT, disabled_ids TEXT);");
		db.execSQL("CREATE TABLE robots (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT);");
		db.execSQL("CREATE TABLE preferences (user_id TEXT, save_flow TEXT, shop_message_notify TEXT, circle_message_notify TEXT);");
		db.execSQL("CREATE TABLE search_art_history (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, keyword TEXT);");
		db.execSQL("CREATE TABLE search_trends_history (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, keyword TEXT);");
		db.execSQL("CREATE TABLE search_person_history (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, keyword TEXT);");
		db.execSQL("CREATE TABLE notify_send_out (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, order_id TEXT, last_notify_time TEXT);");
		db.execSQL("CREATE TABLE nickname_head_img (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, person_id TEXT, nickame TEXT, head_img TEXT, phone TEXT);");
	}

	/**
	 * With DATABASE_VERSION at 1 and an empty onUpgrade, raising the version would leave every
	 * table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
