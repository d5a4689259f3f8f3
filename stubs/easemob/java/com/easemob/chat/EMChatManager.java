// Stand-in for the instant-messaging SDK (com.easemob): the chat manager, over an in-memory IM "server" that
// the whole process shares.
//
// The server keeps a mailbox per user name: that user's conversations (EMConversation). One user at a time is
// logged in on this client (login / logout: any non-empty name and password); getConversation,
// getAllConversations... work on that user's mailbox. sendMessage keeps the message in the sender's
// conversation, "uploads" a file or image body (remote URL = the file's URI) and puts an unread copy into the
// mailbox of each receiver: the user named by setReceipt, or the members of the group
// (EMGroupManager.createGroup) or chat room (joinChatRoom); a receiver who blacklisted the sender gets nothing.
// A copy that reaches the logged-in user fires EventNewMessage at the event listeners; copies that reach a
// user while logged out are given to the listeners as one EventOfflineMessage when that user logs in. A
// received image's thumbnail is downloaded to com.easemob.util.o.a().b() + "/th" + file name.
//
// Calls that would go over the network (login, logout, sendMessage, downloadFile, asyncFetchMessage,
// joinChatRoom, leaveChatRoom and the deliveries below) run on the SDK's one worker thread, in call order,
// and call back there; listeners are called there too. Callbacks may be null.
//
// For tests and the start command (what the IM server would do):
//   EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT); // to: the logged-in user (or setReceipt)
//   m.setFrom("13800000002");                                         // the other user
//   m.addBody(new TextMessageBody("你好"));                           // or new ImageMessageBody(imageFile)
//   EMChatManager.deliverIncoming(m);       // the server delivers a copy to the receiver(s)
//   EMChatManager.deliverDisconnected(EMError.CONNECTION_CONFLICT);  // or EMError.USER_REMOVED
//   EMChatManager.awaitPending();           // returns when the worker thread has run all queued work
// Contact events: EMContactManager.deliverInvitation / deliverAgreed / deliverRefused / deliverDeleted.
// The server lives as long as the process: tests that must not see each other's messages use other names.
package com.easemob.chat;

import android.util.Log;
import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.util.o;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {
	private static final String TAG = "EMChatManager";
	private static final EMChatManager INSTANCE = new EMChatManager();
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "easemob-worker");
		thread.setDaemon(true);
		return thread;
	});
	private static final Object PENDING_LOCK = new Object();
	private static int pending;

	/** user name ("" while nobody is logged in) -> conversation id -> conversation */
	private final Map<String, Map<String, EMConversation>> mailboxes = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();
	final Map<String, EMChatRoom> rooms = new ConcurrentHashMap<String, EMChatRoom>();
	private final Map<EMEventListener, Set<EMNotifierEvent.Event>> eventListeners = new ConcurrentHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final List<EMChatRoomChangeListener> roomListeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();
	private volatile String currentUser;
	private EMChatOptions chatOptions = new EMChatOptions();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Runs task on the worker thread. */
	static void post(final Runnable task) {
		synchronized (PENDING_LOCK) {
			pending++;
		}
		WORKER.execute(() -> {
			try {
				task.run();
			} catch (Throwable t) {
				Log.e(TAG, "worker task failed", t);
			} finally {
				synchronized (PENDING_LOCK) {
					pending--;
					PENDING_LOCK.notifyAll();
				}
			}
		});
	}

	/** Test hook: waits until the worker thread has run everything queued so far (and what that queued). */
	public static void awaitPending() {
		synchronized (PENDING_LOCK) {
			while (pending > 0) {
				try {
					PENDING_LOCK.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	private static void fail(EMCallBack callback, int code, String message) {
		if (callback != null) {
			callback.onError(code, message);
		}
	}

	public void login(final String user, final String password, final EMCallBack callback) {
		post(() -> {
			if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
				fail(callback, EMError.GENERAL_ERROR, "empty user name or password");
				return;
			}
			currentUser = user;
			List<EMMessage> missed;
			synchronized (this) {
				missed = offline.remove(user);
			}
			if (callback != null) {
				callback.onSuccess();
			}
			for (EMConnectionListener listener : connectionListeners) {
				listener.onConnected();
			}
			if (missed != null) {
				fire(EMNotifierEvent.Event.EventOfflineMessage, missed);
			}
		});
	}

	/** Ends the session (and its chat room memberships); the mailbox stays on the server. */
	public void logout(final EMCallBack callback) {
		post(() -> {
			for (EMChatRoom room : rooms.values()) {
				room.members.remove(String.valueOf(currentUser));
			}
			currentUser = null;
			if (callback != null) {
				callback.onSuccess();
			}
		});
	}

	/** The logged-in user's name, null when nobody is logged in. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** A real server shows the nick in its pushes; this one pushes nothing, so only the session is reported. */
	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	private synchronized Map<String, EMConversation> mailbox(String user) {
		String key = user == null ? "" : user;
		Map<String, EMConversation> box = mailboxes.get(key);
		if (box == null) {
			box = new ConcurrentHashMap<String, EMConversation>();
			mailboxes.put(key, box);
		}
		return box;
	}

	private EMConversation conversation(String user, String id, EMConversationType type) {
		Map<String, EMConversation> box = mailbox(user);
		synchronized (box) {
			EMConversation conversation = box.get(id);
			if (conversation == null) {
				conversation = new EMConversation(id, type);
				box.put(id, conversation);
			}
			return conversation;
		}
	}

	/** The conversation with a user, group or chat room, created when missing. */
	public EMConversation getConversation(String id) {
		EMConversationType type = rooms.containsKey(id) ? EMConversationType.ChatRoom
				: EMGroupManager.GROUPS.containsKey(id) ? EMConversationType.GroupChat : EMConversationType.Chat;
		return getConversationByType(id, type);
	}

	public EMConversation getConversationByType(String id, EMConversationType type) {
		return conversation(currentUser, id, type);
	}

	/** The logged-in user's conversations by id (a live map). */
	public Map<String, EMConversation> getAllConversations() {
		return mailbox(currentUser);
	}

	/** Loads the logged-in user's conversations: each holds its newest messages again. */
	public void loadAllConversations() {
		for (EMConversation conversation : mailbox(currentUser).values()) {
			conversation.reload();
		}
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : mailbox(currentUser).values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	private static EMConversationType type(EMMessage message) {
		return EMConversationType.valueOf(message.chatType.name());
	}

	/**
	 * Sends the message: status INPROGRESS at once, then on the worker thread the upload of a file body
	 * (onProgress, message.progress), status SUCCESS and onSuccess, and the delivery; or status FAIL,
	 * message.getError() and onError.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String user = currentUser;
		if (user != null && message.to != null) {
			message.from = user;
			conversation(user, message.to, type(message)).addMessage(message);
		}
		message.status = EMMessage.Status.INPROGRESS;
		message.progress = 0;
		message.error = 0;
		post(() -> {
			int error = check(message, user);
			if (error == 0) {
				error = upload(message, callback);
			}
			if (error != 0) {
				message.error = error;
				message.status = EMMessage.Status.FAIL;
				fail(callback, error, "message not sent");
				return;
			}
			message.progress = 100;
			message.status = EMMessage.Status.SUCCESS;
			if (callback != null) {
				callback.onSuccess();
			}
			deliver(message);
		});
	}

	private int check(EMMessage message, String user) {
		if (user == null || !user.equals(currentUser)) {
			return EMError.NOT_LOGGED_IN;
		}
		if (message.to == null || message.body == null
				|| message.body instanceof TextMessageBody && ((TextMessageBody) message.body).getMessage().isEmpty()) {
			return EMError.INVALID_CONTENT;
		}
		if (message.chatType == EMMessage.ChatType.Chat) {
			return 0;
		}
		EMChatRoom room = rooms.get(message.to);
		EMGroup group = EMGroupManager.GROUPS.get(message.to);
		boolean member = message.chatType == EMMessage.ChatType.ChatRoom ? room != null && room.members.contains(user)
				: group != null && group.members.contains(user);
		return member ? 0 : EMError.NOT_IN_GROUP;
	}

	/** "Uploads" the file of a file or image body that has no remote URL yet. */
	private int upload(EMMessage message, EMCallBack callback) {
		if (!(message.body instanceof FileMessageBody) || ((FileMessageBody) message.body).remoteUrl != null) {
			return 0;
		}
		FileMessageBody body = (FileMessageBody) message.body;
		File file = new File(String.valueOf(body.localUrl));
		if (!file.isFile()) {
			return EMError.GENERAL_ERROR;
		}
		for (int progress = 25; progress <= 100; progress += 25) {
			message.progress = progress;
			if (callback != null) {
				callback.onProgress(progress, null);
			}
		}
		body.remoteUrl = file.toURI().toString();
		body.secret = UUID.randomUUID().toString();
		if (body instanceof ImageMessageBody) {
			((ImageMessageBody) body).thumbnailUrl = body.remoteUrl;
		}
		return 0;
	}

	private void deliver(EMMessage message) {
		List<String> receivers = Collections.singletonList(message.to);
		if (message.chatType == EMMessage.ChatType.ChatRoom) {
			EMChatRoom room = rooms.get(message.to);
			receivers = room == null ? Collections.<String>emptyList() : new ArrayList<String>(room.members);
		} else if (message.chatType == EMMessage.ChatType.GroupChat) {
			EMGroup group = EMGroupManager.GROUPS.get(message.to);
			receivers = group == null ? Collections.<String>emptyList() : group.members;
		}
		for (String receiver : receivers) {
			if (!receiver.equals(message.from) && !EMContactManager.blacklist(receiver).contains(message.from)) {
				store(receiver, message.received());
			}
		}
	}

	private void store(String owner, EMMessage message) {
		if (message.body instanceof ImageMessageBody) {
			fetch(message);
		}
		boolean chat = message.chatType == EMMessage.ChatType.Chat;
		conversation(owner, chat ? message.from : message.to, type(message)).addMessage(message);
		if (owner.equals(currentUser)) {
			fire(EMNotifierEvent.Event.EventNewMessage, message);
		} else {
			synchronized (this) {
				List<EMMessage> missed = offline.get(owner);
				if (missed == null) {
					missed = new ArrayList<EMMessage>();
					offline.put(owner, missed);
				}
				missed.add(message);
			}
		}
	}

	private static String name(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** Downloads the thumbnail of a received image; the full image's local path is set, not downloaded. */
	private void fetch(EMMessage message) {
		ImageMessageBody body = (ImageMessageBody) message.body;
		String remote = body.thumbnailUrl != null ? body.thumbnailUrl : body.remoteUrl;
		if (remote == null) {
			message.status = EMMessage.Status.FAIL;
			return;
		}
		File dir = o.a().b();
		body.localUrl = new File(dir, name(String.valueOf(body.remoteUrl))).getAbsolutePath();
		message.status = EMMessage.Status.INPROGRESS;
		try {
			download(remote, new File(dir, "th" + name(remote)).getAbsolutePath(), null, body.downloadCallback);
			message.status = EMMessage.Status.SUCCESS;
			if (body.downloadCallback != null) {
				body.downloadCallback.onSuccess();
			}
		} catch (IOException e) {
			message.status = EMMessage.Status.FAIL;
			fail(body.downloadCallback, EMError.GENERAL_ERROR, e.toString());
		}
	}

	private static void download(String remote, String local, Map<String, String> headers, EMCallBack callback)
			throws IOException {
		URLConnection connection = new URL(remote).openConnection();
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		File file = new File(local);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			long total = connection.getContentLengthLong();
			long done = 0;
			int last = -1;
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				if (percent != last && callback != null) {
					callback.onProgress(percent, null);
				}
				last = percent;
			}
		} catch (IOException e) {
			file.delete();
			throw e;
		}
	}

	/** Downloads remoteUrl (http or file URL) to localPath with the given request headers. */
	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
			final EMCallBack callback) {
		post(() -> {
			try {
				download(remoteUrl, localPath, headers, callback);
			} catch (IOException e) {
				fail(callback, EMError.GENERAL_ERROR, e.toString());
				return;
			}
			if (callback != null) {
				callback.onSuccess();
			}
		});
	}

	/** Downloads the attachment (image thumbnail) of a received message again. */
	public void asyncFetchMessage(final EMMessage message) {
		post(() -> {
			if (message.body instanceof ImageMessageBody) {
				fetch(message);
			}
		});
	}

	/** Read receipt: the sender's copy of the message gets isAcked. */
	public void ackMessageRead(String from, String msgId) throws Exception {
		String user = currentUser;
		if (user == null) {
			throw new IllegalStateException("not logged in");
		}
		EMConversation conversation = mailbox(from).get(user);
		EMMessage sent = conversation == null ? null : conversation.find(msgId);
		if (sent != null) {
			sent.isAcked = true;
		}
	}

	/** A chat room someone joined, null if unknown. */
	public EMChatRoom getChatRoom(String roomId) {
		return rooms.get(roomId);
	}

	/** Joins the room (made on the server when missing, named by its id). */
	public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
		post(() -> {
			String user = currentUser;
			if (user == null) {
				if (callback != null) {
					callback.onError(EMError.NOT_LOGGED_IN, "not logged in");
				}
				return;
			}
			EMChatRoom room = rooms.computeIfAbsent(roomId, EMChatRoom::new);
			room.members.add(user);
			if (callback != null) {
				callback.onSuccess(room);
			}
			for (EMChatRoomChangeListener listener : roomListeners) {
				listener.onMemberJoined(roomId, user);
			}
		});
	}

	public void leaveChatRoom(final String roomId) {
		post(() -> {
			String user = currentUser;
			EMChatRoom room = rooms.get(roomId);
			if (room != null && room.members.remove(String.valueOf(user))) {
				for (EMChatRoomChangeListener listener : roomListeners) {
					listener.onMemberExited(roomId, room.getName(), user);
				}
			}
		});
	}

	public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
		roomListeners.add(listener);
	}

	public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
		roomListeners.remove(listener);
	}

	/** Adds the listener; it is told onConnected now if a user is logged in, and after each login. */
	public void addConnectionListener(final EMConnectionListener listener) {
		connectionListeners.add(listener);
		post(() -> {
			if (currentUser != null) {
				listener.onConnected();
			}
		});
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** Test hook: the server drops the connection with the EMError code (the session itself stays). */
	public static void deliverDisconnected(final int error) {
		post(() -> {
			for (EMConnectionListener listener : INSTANCE.connectionListeners) {
				listener.onDisconnected(error);
			}
		});
	}

	/** The listener gets every kind of event. */
	public void registerEventListener(EMEventListener listener) {
		registerEventListener(listener, EMNotifierEvent.Event.values());
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, new HashSet<EMNotifierEvent.Event>(Arrays.asList(events)));
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	private void fire(EMNotifierEvent.Event event, Object data) {
		for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
			if (entry.getValue().contains(event)) {
				entry.getKey().onEvent(new EMNotifierEvent(event, data));
			}
		}
	}

	/** Test hook: the server delivers message (from its setFrom to its receipt, or group/room) as if sent. */
	public static void deliverIncoming(final EMMessage message) {
		if (message.from == null || message.to == null || INSTANCE.upload(message, null) != 0) {
			throw new IllegalArgumentException("incoming message needs a sender, a receiver and an existing file");
		}
		post(() -> INSTANCE.deliver(message));
	}

	/** The real SDK clears its own notifications here; this one posts none. */
	public void activityResumed() {
	}

	/** True for a message sent with the boolean attribute "silent" set. */
	public boolean isSlientMessage(EMMessage message) {
		return message.getBooleanAttribute("silent", false);
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}
}
