/*
 * Adds, lists and deletes invite messages by delegating to DbManager, after the constructor hands
 * the context to initHelper; addInviteMessage passes back the Integer that DbManager returns.
 */
package com.dorlevel.yitianxia.dao;

import android.content.Context;

import com.dorlevel.yitianxia.domain.InviteMessage;

import java.util.List;

public class InviteMessageDao {

	public InviteMessageDao(Context context) {
		DbManager.getInstance().initHelper(context);
	}

	public Integer addInviteMessage(InviteMessage message) {
		return DbManager.getInstance().addInviteMessage(message);
	}

	public List<InviteMessage> getInviteMessages() {
		return DbManager.getInstance().getInviteMessages();
	}

	public void deleteInviteMessage(String from) {
		DbManager.getInstance().deleteInviteMessage(from);
	}

}
