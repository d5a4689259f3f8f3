/*
 * Stores app-local data in SQLite through one process-wide instance: invitation messages, contact
 * and robot users, per-user preferences, a nickname and head-image cache, three keyword search
 * histories and per-order notification times. Each method that touches the database is
 * synchronized on that instance and gets its connection from the DatabaseHelper set by initHelper,
 * so initHelper must run before any data method. Most user-scoped methods read the current user id
 * from PreferenceHelper, trim it, and use it to filter or key rows. Writers either count and then
 * update or insert, or count and then delete and re-insert. Readers walk a cursor, keep values
 * from the rows and close it.
 */
package com.dorlevel.yitianxia.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.util.k;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.domain.InviteMessage;
import com.dorlevel.yitianxia.domain.InviteMessage.InviteMesageStatus;
import com.dorlevel.yitianxia.domain.RobotUser;
import com.dorlevel.yitianxia.domain.User;
import com.dorlevel.yitianxia.pojo.NicknameHeadImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbManager {
    /**
     * Created eagerly when the class loads; getInstance always hands back this same object, whose
     * dbHelper stays null until initHelper runs.
     */
    private static DbManager instance = new DbManager();
    
    /**
     * Null until initHelper; close() checks for null, but the other methods dereference it
     * directly, so initialization is a precondition for them.
     */
    private DatabaseHelper dbHelper;
    
    /**
     * 初始化
     */
    void initHelper(Context context){
        // Package-private, so only code in this package can set the helper; a second call replaces
        // it with whatever DatabaseHelper.getInstance returns for the given context.
        this.dbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized DbManager getInstance(){
    	return instance;
    }
    
    /**
     * Returns the new row id, or -1 when the database is not open. Status is stored as the enum
     * ordinal, and getInviteMessages maps it back by ordinal, so reordering InviteMesageStatus
     * constants would change the meaning of rows already saved.
     */
    public synchronized Integer addInviteMessage(InviteMessage msg){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int id = -1;
        if(db.isOpen()){
            ContentValues values = new ContentValues();
            values.put("username", msg.getFromUser());
            values.put("groupid", msg.getGroupId());
            values.put("groupname", msg.getGroupName());
            values.put("reason", msg.getReason());
            values.put("time", msg.getTime());
            values.put("status", msg.getStatus().ordinal());
            db.insert("new_friends_msgs", null, values);
            //查询记录id
            Cursor query = db.rawQuery("select last_insert_rowid() from new_friends_msgs", null);
            if(query.moveToFirst()){
                id = query.getInt(0);
            }
            query.close();
        }
        
        return id;
    }
    
    /**
     * The user's signature is written to the avatar column, and getUsers reads that column back
     * into the signature. Nick and signature are put only when non-null. If REPLACE hits a
     * uniqueness constraint, it removes the old row, so an omitted column is not carried over from
     * that row.
     */
    public synchronized void saveUser(User user){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        if(user.getNick() != null)
            values.put("nick", user.getNick());
        if(user.getSignature() != null)
            values.put("avatar", user.getSignature());
        if(db.isOpen()){
            db.replace("uers", null, values);
        }
        
    }
    
    /**
     * Removes every row with this username; nothing happens when the database is not open.
     */
    public synchronized void deleteUser(String username){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	if(db.isOpen()){
    		db.delete("uers", "username = ?", new String[]{username});
    	}
    }
    
    /**
     * Clears the table before writing, so an empty list leaves it empty. Each user gets the same
     * column rules as saveUser.
     */
    public synchronized void replaceUsers(List<User> users){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		db.delete("uers", null, null);
    		for (User user : users) {
    			
    			ContentValues values = new ContentValues();
    			values.put("username", user.getUsername());
    			if(user.getNick() != null)
    				values.put("nick", user.getNick());
    			if(user.getSignature() != null)
    				values.put("avatar", user.getSignature());
    			db.replace("uers", null, values);
    		}
    	}
    }
    
    /**
     * Keeps one preferences row per user: updates save_flow when a row for the current user
     * exists, otherwise inserts one. isSaveFlow reads the value back and treats only "1" as true.
     */
    public synchronized void setSaveFlow(boolean isSave) {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String save_flow = isSave ? "1" : "0";
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		String checkCount = "select count(*) as count from preferences where user_id=?";
    		
    		Cursor cursor = db.rawQuery(checkCount, new String[]{user_id.trim()});
    		AppUtils.logMessage(checkCount);
    		int count = 0;

			// count(*) always yields exactly one row, so the loop runs once and count ends as the
			// number of matching rows.
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			cursor.close();
			
			String replace = "";
			Object[] replaceArgs;
			if(count > 0){
				replace = "update preferences set save_flow=? where user_id=?";
				replaceArgs = new Object[]{save_flow, user_id.trim()};
			}else{
				String insert_field = "user_id,save_flow,shop_message_notify,circle_message_notify";
				// A newly inserted preferences row has both notify columns set from literals in
				// the SQL text, and only user_id and save_flow are bound.
				String insert_value = "?,?,\"1\",\"1\"";
				replace = "insert into preferences("+insert_field+") values("+insert_value+")";
				replaceArgs = new Object[]{user_id.trim(), save_flow};
			}
			
    		db.execSQL(replace, replaceArgs);
    		AppUtils.logMessage(replace);
    	}
    }

    /**
     * 获取好友list
     */
	@SuppressLint("DefaultLocale")
	public synchronized Map<String, User> getUsers(){
        // Returns a map keyed by username; each user also gets a one-character header in its
        // avatar field, derived from the nick or, when the nick is empty, the username. The first
        // character of that name is read, so a row needs a non-empty nick or username.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, User> users = new HashMap<String, User>();
        if(db.isOpen()){
            Cursor cursor = db.rawQuery("select * from uers", null);
            while (cursor.moveToNext()) {
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String nick = cursor.getString(cursor.getColumnIndex("nick"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                User user = new User();
                user.setUsername(username);
                user.setNick(nick);
                user.setSignature(avatar);
                String headerName = null;
                if (!TextUtils.isEmpty(user.getNick())) {
                    headerName = user.getNick();
                }else {
                    headerName = user.getUsername();
                }
                // These four fixed names get an empty header and are checked before the digit
                // test. A row with nick "123" and another with username "9x" and no nick both get
                // "#".
                if (username.equals("item_new_friends")
                        || username.equals("item_groups")
                        || username.equals("item_chatroom")
                        || username.equals("item_robots")) {
                    user.setAvatar("");
                } else if (Character.isDigit(headerName.charAt(0))) {
                    user.setAvatar("#");
                } else {
                    // Only the first character of headerName goes into k.a().a(...). The header is
                    // the first character of field c of the first element returned, uppercased.
                    user.setAvatar(k.a().a(headerName.substring(0, 1)).get(0).c.substring(0, 1).toUpperCase());
                    char header = user.getAvatar().toLowerCase().charAt(0);
                    // Any header whose lowercase form falls outside 'a' to 'z' is replaced by "#",
                    // so a result such as "É" or "_" ends up as "#".
                    if (header < 'a' || header > 'z') {
                        user.setAvatar("#");
                    }
                }
                users.put(username, user);
            }
            cursor.close();
        }
        return users;
    }
    
    /**
     * 删除邀请消息
     */
    public synchronized void deleteInviteMessage(String username){
        // Deletes every invitation row from this username.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.delete("new_friends_msgs", "username = ?", new String[]{username});
        }
    }

    /**
     * For each item, any existing row for the current user and that phone is removed and a fresh
     * one inserted, so a phone listed twice keeps the later item's data. Each item runs in its own
     * try block, so one that throws (for example a null field reaching trim) is logged and skipped
     * while the rest are still saved.
     */
    public synchronized void saveNicknameHeadImgs(List<NicknameHeadImg> list) {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
    		for(NicknameHeadImg item : list){
    			
    			try{
    				String checkCount = "select count(*) as count from nickname_head_img where user_id=? and phone=?";
    				
    				Cursor cursor = db.rawQuery(checkCount, new String[]{user_id.trim(), item.phone.trim()});
    				AppUtils.logMessage(checkCount);
    				int count = 0;

    				while (cursor.moveToNext()) {
    					count = cursor.getInt(cursor.getColumnIndex("count"));
    				}
    				cursor.close();

    				// The count only avoids a needless delete; the insert below runs whether or
    				// not an old row existed.
    				if(count > 0){
    					String delete = "delete from nickname_head_img where user_id=? and phone=?";
    					db.execSQL(delete, new Object[]{user_id.trim(), item.phone.trim()});
    					AppUtils.logMessage(delete);
    				}
    				
    				// The column names here must match the ones getNicknameHeadImg reads,
    				// including nickame, or saved values would not be found.
    				String insert_field = "user_id,person_id,nickame,head_img,phone";
    				String insert_value = "?,?,?,?,?";
    				String insert = "insert into nickname_head_img("+insert_field+") values("+insert_value+")";
    				db.execSQL(insert, new Object[]{user_id.trim(), item.id.trim(), item.nickname.trim(), item.head_img.trim(), item.phone.trim()});
    				AppUtils.logMessage(insert);
    				
    			}catch(Exception e){
    				AppUtils.logException(e);
    			}
    		}
    	}
    }

    public synchronized void saveSearchArtKeyword(String keyword) {
    	// Removes the keyword's existing row and inserts it again, so the keyword appears once per
    	// user and its new row's id decides its place in getSearchArtHistory, which orders by id
    	// descending.
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
    		String checkCount = "select count(*) as count from search_art_history where user_id=? and keyword=?";
			
			Cursor cursor = db.rawQuery(checkCount, new String[]{user_id.trim(), keyword.trim()});
			AppUtils.logMessage(checkCount);
			int count = 0;
			
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			cursor.close();
			//已存在，先删除,在重新保存
			if(count > 0){
				String delete = "delete from search_art_history where user_id=? and keyword=?";
				db.execSQL(delete, new Object[]{user_id.trim(), keyword.trim()});
				AppUtils.logMessage(delete);
			}
			
			String insert_field = "user_id,keyword";
			String insert_value = "?,?";
			String insert = "insert into search_art_history("+insert_field+") values("+insert_value+")";
			db.execSQL(insert, new Object[]{user_id.trim(), keyword.trim()});
			AppUtils.logMessage(insert);
    	}
    }


    public synchronized void saveSearchTrendsKeyword(String keyword) {
    	// Same delete-then-insert scheme as saveSearchArtKeyword, on the trends history table read
    	// by getSearchTrendsHistory.
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
    		String checkCount = "select count(*) as count from search_trends_history where user_id=? and keyword=?";
			
			Cursor cursor = db.rawQuery(checkCount, new String[]{user_id.trim(), keyword.trim()});
			AppUtils.logMessage(checkCount);
			int count = 0;
			
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			cursor.close();
			//已存在，先删除,在重新保存
			if(count > 0){
				String delete = "delete from search_trends_history where user_id=? and keyword=?";
				db.execSQL(delete, new Object[]{user_id.trim(), keyword.trim()});
				AppUtils.logMessage(delete);
			}
			
			String insert_field = "user_id,keyword";
			String insert_value = "?,?";
			String insert = "insert into search_trends_history("+insert_field+") values("+insert_value+")";
			db.execSQL(insert, new Object[]{user_id.trim(), keyword.trim()});
			AppUtils.logMessage(insert);
    	}
    }

    public synchronized void saveSearchPersonKeyword(String keyword) {
    	// Same delete-then-insert scheme as saveSearchArtKeyword, on the person history table read
    	// by getSearchPersonHistory.
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
    		String checkCount = "select count(*) as count from search_person_history where user_id=? and keyword=?";
			
			Cursor cursor = db.rawQuery(checkCount, new String[]{user_id.trim(), keyword.trim()});
			AppUtils.logMessage(checkCount);
			int count = 0;
			
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			cursor.close();
			//已存在，先删除,在重新保存
			if(count > 0){
				String delete = "delete from search_person_history where user_id=? and keyword=?";
				db.execSQL(delete, new Object[]{user_id.trim(), keyword.trim()});
				AppUtils.logMessage(delete);
			}
			
			String insert_field = "user_id,keyword";
			String insert_value = "?,?";
			String insert = "insert into search_person_history("+insert_field+") values("+insert_value+")";
			db.execSQL(insert, new Object[]{user_id.trim(), keyword.trim()});
			AppUtils.logMessage(insert);
    	}
    }
    
    /**
     * 获取所有邀请消息
     * */
    
    public synchronized List<InviteMessage> getInviteMessages(){
        // Builds one InviteMessage per row; the row id is put into the message through setCount. A
        // stored status ordinal that matches none of the six constants checked below leaves the
        // message's status unset.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        
        if(db.isOpen()){
            Cursor cursor = db.rawQuery("select * from new_friends_msgs desc", null);
            while(cursor.moveToNext()){
                InviteMessage msg = new InviteMessage();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String from = cursor.getString(cursor.getColumnIndex("username"));
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
                String reason = cursor.getString(cursor.getColumnIndex("reason"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                
                msg.setCount(id);
                msg.setFromUser(from);
                msg.setGroupId(groupid);
                msg.setGroupName(groupname);
                msg.setReason(reason);
                msg.setTime(time);
                if(status == InviteMesageStatus.BEINVITEED.ordinal())
                    msg.setStatus(InviteMesageStatus.BEINVITEED);
                else if(status == InviteMesageStatus.BEAGREED.ordinal())
                    msg.setStatus(InviteMesageStatus.BEAGREED);
                else if(status == InviteMesageStatus.BEREFUSED.ordinal())
                    msg.setStatus(InviteMesageStatus.BEREFUSED);
                else if(status == InviteMesageStatus.AGREED.ordinal())
                    msg.setStatus(InviteMesageStatus.AGREED);
                else if(status == InviteMesageStatus.REFUSED.ordinal())
                    msg.setStatus(InviteMesageStatus.REFUSED);
                else if (status == InviteMessage.InviteMesageStatus.BEAPPLYED.ordinal())
                	msg.setStatus(InviteMesageStatus.BEAPPLYED);
                msgs.add(msg);
            }
            cursor.close();
        }
        
        return msgs;
    }
    
    
    
    /**
     * 关闭数据库
     */
    public synchronized void close(){
        // Does nothing if initHelper never ran.
        if(dbHelper != null){
            dbHelper.closeDatabase();
        }
    }
    

    /**
     * Records the current time for the current user and order, updating the row if one exists and
     * inserting it otherwise. shouldNotify uses this value to throttle repeat notifications.
     */
    public synchronized void saveNotifyTime(String order_id) {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
    		// Stored as the decimal string of epoch milliseconds, which shouldNotify parses back
    		// with Long.parseLong.
    		String time = System.currentTimeMillis()+"";
    		
			String checkCount = "select count(*) as count from notify_send_out where user_id=? and order_id=?";
			
			Cursor cursor = db.rawQuery(checkCount, new String[]{user_id.trim(), order_id.trim()});
			AppUtils.logMessage(checkCount);
			int count = 0;
			
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			cursor.close();
			
			String replace = "";
			Object[] replaceArgs;
			if(count > 0){
				replace = "update notify_send_out set last_notify_time=? where user_id=? and order_id=?";
				replaceArgs = new Object[]{time, user_id.trim(), order_id.trim()};
			}else{
				String insert_field = "user_id,order_id,last_notify_time";
				
				String insert_value = "?,?,?";
				
				replace = "insert into notify_send_out("+insert_field+") values("+insert_value+")";
				replaceArgs = new Object[]{user_id.trim(), order_id.trim(), time};
			}
			
			db.execSQL(replace, replaceArgs);
			AppUtils.logMessage(replace);
    	}
    }
    
    /**
     * 获取机器人用户
     */
	@SuppressLint("DefaultLocale")
	public synchronized Map<String, RobotUser> getRobotUsers(){
        // Unlike getUsers, returns null, not an empty map, when the robots table has no rows or
        // the database is not open. Headers follow the getUsers rules without the four fixed
        // names.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, RobotUser> users = null;
        if(db.isOpen()){
            Cursor cursor = db.rawQuery("select * from robots", null);
             // The map is created only when rows exist; with zero rows the loop body never runs,
             // so put is never reached on a null map.
             if(cursor.getCount()>0){
                users = new HashMap<String, RobotUser>();
             }
            while (cursor.moveToNext()) {
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String nick = cursor.getString(cursor.getColumnIndex("nick"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                RobotUser user = new RobotUser();
                user.setUsername(username);
                user.setNick(nick);
                user.setSignature(avatar);
                String headerName = null;
                if (!TextUtils.isEmpty(user.getNick())) {
                    headerName = user.getNick();
                }else {
                    headerName = user.getUsername();
                }
                 if (Character.isDigit(headerName.charAt(0))) {
                     user.setAvatar("#");
                 } else {
                     user.setAvatar(k.a().a(headerName.substring(0, 1)).get(0).c.substring(0, 1).toUpperCase());
                     char header = user.getAvatar().toLowerCase().charAt(0);
                     if (header < 'a' || header > 'z') {
                         user.setAvatar("#");
                     }
                 }
                users.put(username, user);
            }
            cursor.close();
        }
        return users;
    }
    
    public synchronized boolean shouldNotify(String order_id) {
    	// Returns true when the database is not open, when no time is stored, when the stored time
    	// cannot be parsed, or when more than 12 hours have passed since it.
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		String user_id = PreferenceHelper.getString("user_id");
    		
    		String query = "select distinct last_notify_time from notify_send_out where user_id=? and order_id=?";
			
			Cursor cursor = db.rawQuery(query, new String[]{user_id.trim(), order_id.trim()});
			String time = "";
			while(cursor.moveToNext()){
				// If several rows match, the value from the last row is kept; with no row, time
				// stays empty.
				time = cursor.getString(cursor.getColumnIndex("last_notify_time"));
			}
			cursor.close();
			
			AppUtils.logMessage(query);
			
			try{
				
				// An empty or non-numeric time makes parseLong throw NumberFormatException, which
				// the catch turns into true.
				long old = Long.parseLong(time);
				
				// 12 小时
				long diff = 43200000;
				// 43,200,000 ms is 12 × 60 × 60 × 1000. With old = 0, a current time of 43,200,001
				// gives true, while exactly 43,200,000 gives false because the comparison is
				// strict.
				return System.currentTimeMillis() - old > diff;
				
			}catch(Exception e){
				AppUtils.logException(e);
				return true;
			}
    	}
    	
    	return true;
    }
    
    /**
     * Never returns null. When no row matches, the returned object keeps NicknameHeadImg's default
     * field values; when several match, the last row's values win.
     */
    public synchronized NicknameHeadImg getNicknameHeadImg(String phone) {

    	NicknameHeadImg img = new NicknameHeadImg();
    	
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
			String query = "select distinct * from nickname_head_img where user_id=? and phone=?";
			
			Cursor cursor = db.rawQuery(query, new String[]{user_id.trim(), phone.trim()});
			
			while(cursor.moveToNext()){
				img.id = cursor.getString(cursor.getColumnIndex("person_id"));
				img.nickname = cursor.getString(cursor.getColumnIndex("nickame"));
				img.head_img = cursor.getString(cursor.getColumnIndex("head_img"));
				img.phone = cursor.getString(cursor.getColumnIndex("phone"));
			}
			cursor.close();
			
			AppUtils.logMessage(query);
			
    	}
		
		return img;
    }
    
    /**
     * Defaults to "0" when the user has no preferences row, so the result is false. A stored null
     * also gives false, because only the exact string "1" counts.
     */
    public synchronized boolean isSaveFlow() {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
			String query = "select distinct save_flow from preferences where user_id=?";
			
			Cursor cursor = db.rawQuery(query, new String[]{user_id.trim()});
			
			String save_flow = "0";
			
			while(cursor.moveToNext()){
				save_flow = cursor.getString(cursor.getColumnIndex("save_flow"));
			}
			cursor.close();
			
			AppUtils.logMessage(query);
			
			return "1".equals(save_flow);
    	}
    	
    	return false;
    }
    
    /**
     * Returns at most 10 distinct keywords for the current user, highest id first, and an empty
     * list, never null, when nothing matches or the database is not open.
     */
    public synchronized List<String> getSearchArtHistory() {

    	List<String> texts = new ArrayList<String>();
    	
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
			String query = "select distinct keyword from search_art_history where user_id=? order by id desc limit 10";
			
			Cursor cursor = db.rawQuery(query, new String[]{user_id.trim()});
			
			while(cursor.moveToNext()){
				texts.add(cursor.getString(cursor.getColumnIndex("keyword")));
			}
			cursor.close();
			
			AppUtils.logMessage(query);
			
    	}
		
    	return texts;
    }
    
    /**
     * Same shape and limits as getSearchArtHistory, over the trends history table.
     */
    public synchronized List<String> getSearchTrendsHistory() {

    	List<String> texts = new ArrayList<String>();
    	
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
			String query = "select distinct keyword from search_trends_history where user_id=? order by id desc limit 10";
			
			Cursor cursor = db.rawQuery(query, new String[]{user_id.trim()});
			
			while(cursor.moveToNext()){
				texts.add(cursor.getString(cursor.getColumnIndex("keyword")));
			}
			cursor.close();
			
			AppUtils.logMessage(query);
			
    	}
		
    	return texts;
    }
    
    /**
     * Same shape and limits as getSearchArtHistory, over the person history table.
     */
    public synchronized List<String> getSearchPersonHistory() {

    	List<String> texts = new ArrayList<String>();
    	
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	if(db.isOpen()){
    		
    		String user_id = PreferenceHelper.getString("user_id");
    		
			String query = "select distinct keyword from search_person_history where user_id=? order by id desc limit 10";
			
			Cursor cursor = db.rawQuery(query, new String[]{user_id.trim()});
			
			while(cursor.moveToNext()){
				texts.add(cursor.getString(cursor.getColumnIndex("keyword")));
			}
			cursor.close();
			
			AppUtils.logMessage(query);
			
    	}
		
    	return texts;
    }

    /**
     * Not synchronized itself; locking happens in queryPrefList.
     */
    public List<String> getDisabledIds(){
        return queryPrefList("disabled_ids");
    }
    
    public List<String> getDisabledGroups(){
        return queryPrefList("disabled_groups");
    }
    
    /**
     * The column name is concatenated into the SQL, so callers must pass a real column name; the
     * two callers here pass literals. Only the first row of pref is read. The result is null when
     * there is no row, or when the value is null, empty or splits into nothing.
     */
    private synchronized List<String> queryPrefList(String field){
    	List<String> list = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select "+field+" from pref", null);
        if(cursor.moveToFirst()){
            String total = cursor.getString(0);
            if((total==null) || total.equals(""))
            	return null;
            cursor.close();
            // The dollar sign is escaped because it is a regex anchor. String.split drops trailing
            // empty pieces, so "a$b$" gives [a, b], "$a" gives ["", a], and "$" alone gives an
            // empty array, for which the method returns null.
            String[] values = total.split("\\$");
            if(values==null || values.length<=0)
            	return null;
            list = new ArrayList<String>();
            for(String value : values){
            	list.add(value);
            }
            return list;
        }else{
        	cursor.close();
            return null;
        }
    }
    
}
