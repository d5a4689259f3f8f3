package com.dorlevel.yitianxia.activity;

import com.easemob.chat.EMContactListener;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.YTXApplication;
import com.dorlevel.yitianxia.domain.InviteMessage;
import com.dorlevel.yitianxia.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * contact change listener
 */
public class ContactListener implements EMContactListener {
    final MainActivity activity;

    public ContactListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives contact events from the Easemob chat SDK and mirrors them into the app's contact
     * map, MainActivity's contactHelper store and its invite messages. Additions and deletions
     * update both the map and the store. An agreed or invited event builds an InviteMessage and
     * passes it to activity.handleInviteMessage, while a refusal is only logged. Deletion does its
     * storage work on the calling thread, then posts the UI part as a ContactDeletedRunnable.
     */
    @Override
    public void onContactAdded(List<String> usernameList) {
        // Save contact
        Map<String, User> localUsers = YTXApplication.getInstance().getContactMap();
        // New users are collected here and merged into the contact map with a single putAll after
        // the loop.
        Map<String, User> toAddUsers = new HashMap<>();
        for (String username : usernameList) {
            User user = activity.createUser(username);
            // Add friend
            if (!localUsers.containsKey(username)) {
                // Only names missing from the map are saved to the store, but every name, known or
                // not, gets a freshly created User that replaces its map entry.
                activity.contactHelper.saveContact(user);
            }
            toAddUsers.put(username, user);
        }
        localUsers.putAll(toAddUsers);

    }

    @Override
    public void onContactAgreed(String username) {
        List<InviteMessage> msgs = activity.chatHelper.getInviteMessages();

        // If any stored invite message already comes from this user, the method returns without
        // creating a new one.
        for (InviteMessage inviteMessage : msgs) {
            if (inviteMessage.getFromUser().equals(username)) {
                return;
            }
        }
        // The other user accepted the friend request
        InviteMessage msg = new InviteMessage();
        msg.setFromUser(username);
        msg.setTime(System.currentTimeMillis());
        AppUtils.logMessage(username + "同意了你的好友请求");
        msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);

        activity.handleInviteMessage(msg);
    }

    @Override
    public void onContactRefused(String username) {
        // The other user refused the friend request
        AppUtils.logMessage(username + "拒绝了你的好友请求");
    }

    @Override
    public void onContactInvited(String username, String reason) {
        List<InviteMessage> msgs = activity.chatHelper.getInviteMessages();

        for (InviteMessage inviteMessage : msgs) {
            // An earlier non-group invite from the same user is deleted by username first, so the
            // new message with its reason takes its place.
            if (inviteMessage.getGroupId() == null && inviteMessage.getFromUser().equals(username)) {
                activity.chatHelper.deleteInviteMessage(username);
            }
        }
        // Custom Notice messages
        InviteMessage msg = new InviteMessage();
        msg.setFromUser(username);
        msg.setTime(System.currentTimeMillis());
        msg.setReason(reason);
        AppUtils.logMessage(username + "请求加你为好友,reason: " + reason);
        msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
        activity.handleInviteMessage(msg);
    }

    @Override
    public void onContactDeleted(final List<String> usernameList) {
        // being deleted
        Map<String, User> localUsers = YTXApplication.getInstance().getContactMap();
        // Each name leaves the map, the contact store and the invite messages before the UI
        // runnable is posted, so the runnable sees the cleaned state.
        for (String username : usernameList) {
            localUsers.remove(username);
            activity.contactHelper.deleteContact(username);
            activity.chatHelper.deleteInviteMessage(username);
        }
        // runOnUiThread puts the toast and finishing ChatActivity on the main thread, whichever
        // thread this callback arrives on.
        activity.runOnUiThread(new ContactDeletedRunnable(ContactListener.this, usernameList));

    }
}
