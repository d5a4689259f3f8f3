/*
 * Runs on the UI thread after ContactListener.onContactDeleted has removed contacts from local
 * storage. If the open chat's partner is among them, it toasts that name followed by the
 * have_you_removed text and finishes ChatActivity; unread news is refetched in every case.
 */
package com.dorlevel.yitianxia.activity;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

import java.util.List;

class ContactDeletedRunnable implements Runnable {
    /**
     * Usernames from the deletion event; the code only tests them for membership.
     */
    private final List usernameList;
    final ContactListener contactListener;

    ContactDeletedRunnable(ContactListener contactListener, List usernameList) {
        this.contactListener = contactListener;
        this.usernameList = usernameList;
    }

    @Override
    public void run() {
        // if the current chat page(chat) user is deleted
        String removedText = contactListener.activity.getResources().getString(
            R.string.have_you_removed);
        if (ChatActivity.instance != null
            && usernameList.contains(ChatActivity.instance.getToChatUsername())) {
            AppUtils.showToast(contactListener.activity.self,
                ChatActivity.instance.getToChatUsername() + removedText);
            ChatActivity.instance.finish();
        }
        contactListener.activity.fetchUnreadNews();

    }
}
