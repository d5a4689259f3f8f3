// Stand-in for the instant-messaging SDK (com.easemob): contacts and blacklists on the in-memory IM server.
// Contacts change only through what other users do; a test or the start command plays them (the listener of
// the logged-in user `to` is told, on the SDK's worker thread; see EMChatManager.awaitPending):
//   EMContactManager.deliverInvitation(from, to, reason)  -> onContactInvited(from, reason)
//   EMContactManager.deliverAgreed(from, to)               -> both become contacts; onContactAgreed(from), onContactAdded([from])
//   EMContactManager.deliverRefused(from, to)              -> onContactRefused(from)
//   EMContactManager.deliverDeleted(from, to)              -> no longer contacts; onContactDeleted([from])
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();
	private static final Map<String, Set<String>> CONTACTS = new ConcurrentHashMap<String, Set<String>>();
	private static final Map<String, List<String>> BLACKLISTS = new ConcurrentHashMap<String, List<String>>();
	private volatile EMContactListener listener;

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	private static Set<String> contacts(String user) {
		return CONTACTS.computeIfAbsent(user, key -> new CopyOnWriteArraySet<String>());
	}

	static List<String> blacklist(String user) {
		List<String> list = BLACKLISTS.get(user);
		return list == null ? Collections.<String>emptyList() : list;
	}

	/** The logged-in user's contacts (empty when nobody is logged in). */
	public List<String> getContactUserNames() {
		String user = EMChatManager.getInstance().getCurrentUser();
		return user == null ? new ArrayList<String>() : new ArrayList<String>(contacts(user));
	}

	/** The logged-in user's blacklist as the server keeps it. */
	public List<String> getBlackListUsernamesFromServer() {
		String user = EMChatManager.getInstance().getCurrentUser();
		return new ArrayList<String>(user == null ? Collections.<String>emptyList() : blacklist(user));
	}

	/** Keeps the logged-in user's blacklist; the server drops messages from the users in it. */
	public void saveBlackList(List<String> usernames) {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user != null) {
			BLACKLISTS.put(user, new ArrayList<String>(usernames));
		}
	}

	private static void tell(final String to, final Event event) {
		EMChatManager.post(() -> {
			EMContactListener target = INSTANCE.listener;
			if (target != null && to.equals(EMChatManager.getInstance().getCurrentUser())) {
				event.tell(target);
			}
		});
	}

	private interface Event {
		void tell(EMContactListener listener);
	}

	public static void deliverInvitation(final String from, String to, final String reason) {
		tell(to, target -> target.onContactInvited(from, reason));
	}

	public static void deliverAgreed(final String from, String to) {
		contacts(from).add(to);
		contacts(to).add(from);
		tell(to, target -> {
			target.onContactAgreed(from);
			target.onContactAdded(Collections.singletonList(from));
		});
	}

	public static void deliverRefused(final String from, String to) {
		tell(to, target -> target.onContactRefused(from));
	}

	public static void deliverDeleted(final String from, String to) {
		contacts(from).remove(to);
		contacts(to).remove(from);
		tell(to, target -> target.onContactDeleted(Collections.singletonList(from)));
	}
}
