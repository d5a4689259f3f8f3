/*
 * Exposes contacts, robot users and the disabled group and id lists by passing each call to the
 * DbManager singleton. The constructor hands the context to DbManager.initHelper, and the other
 * methods call DbManager directly and keep no state of their own.
 */
package com.dorlevel.yitianxia.dao;

import android.content.Context;

import com.dorlevel.yitianxia.domain.RobotUser;
import com.dorlevel.yitianxia.domain.User;

import java.util.List;
import java.util.Map;

/**
 * 联系人
 */
public class ContactDao {
    
	public ContactDao(Context context) {
		DbManager.getInstance().initHelper(context);
	}

	public Map<String, User> getContacts() {
        return DbManager.getInstance().getUsers();
    }

    public void saveContact(User user) {
    	DbManager.getInstance().saveUser(user);
    }

    public void deleteContact(String username){
    	DbManager.getInstance().deleteUser(username);
    }

    /**
     * Uses DbManager.replaceUsers for the whole list, while saveContact uses saveUser for a single
     * user.
     */
    public void saveContacts(List<User> contactList) {
    	DbManager.getInstance().replaceUsers(contactList);
    }
    
    public List<String> getDisabledGroups(){
    	return DbManager.getInstance().getDisabledGroups();
    }
    
    public List<String> getDisabledIds(){
    	return DbManager.getInstance().getDisabledIds();
    }
    
    public Map<String, RobotUser> getRobots(){
    	return DbManager.getInstance().getRobotUsers();
    }
}
