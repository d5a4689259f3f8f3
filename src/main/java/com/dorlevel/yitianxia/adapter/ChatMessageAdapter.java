/*
 * Shows the text and image messages of one chat SDK conversation, sent or received, with an
 * avatar, read or delivered marks, and a timestamp. The messages array is filled by
 * ChatMessageHandler. The public refresh methods only post handler messages: 0 reloads, 1 scrolls
 * to the end and 2 scrolls to a position. getView picks a layout by message type and direction,
 * then fills a ChatViewHolder. It acknowledges unread incoming single-chat messages, then hands
 * off to bindTextMessage or bindImageMessage. Those methods show progress or failure, and they
 * start sending any sent message whose status is not SUCCESS, FAIL or INPROGRESS.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.dorlevel.image.ChatImageLoadTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.BitmapCache;
import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.util.TimeUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.dao.NicknameHeadImgDao;
import com.dorlevel.yitianxia.pojo.NicknameHeadImg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

public class ChatMessageAdapter extends BaseAdapter {
    EMConversation conversation;
    /**
     * Null until the handler first reloads, so getCount returns 0 and getMessage returns null
     * until then.
     */
    EMMessage[] messages = null;
	Activity activity;
	
private Context context;
private NicknameHeadImgDao userInfoProvider;
private LayoutInflater inflater;
private String conversationId;

/**
 * The context must be an Activity, because it is cast here and later used for runOnUiThread and
 * startActivity. The conversation is looked up once, by id.
 */
public ChatMessageAdapter(Context context, String conversationId,int chatType) {
		this.conversationId = conversationId;
		this.context = context;
		inflater = LayoutInflater.from(context);
		activity = (Activity)context;
		conversation = EMChatManager.getInstance().getConversation(this.conversationId);
		userInfoProvider = new NicknameHeadImgDao(context);
	}
	
	/**
	 * Picks one of four layouts from type and direction. Every type other than IMAGE, including
	 * TXT, uses the plain message layouts.
	 */
	private View inflateRow(EMMessage message, int position) {
		
		View view = null;
		switch (message.getType()) {
		case IMAGE:
			view = message.direct == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(R.layout.row_sent_picture, null);
			break;
		default:
			view = message.direct == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
		}
		
		return view;
	}
	
	/**
	 * Sent messages use the head_img preference; received ones use the stored record for the
	 * sender. The URL is kept as the view's tag, so a reused view that already shows that URL is
	 * not loaded again. With no URL, the default image is shown and the tag is cleared so the next
	 * real URL does load.
	 */
	private void loadAvatar(EMMessage message, ImageView view) {
		if (message.direct == Direct.SEND) {
			String headImg = PreferenceHelper.getString("head_img");
			if (!TextUtils.isEmpty(headImg)) {
				if(!headImg.equals(view.getTag())){
					ImageLoader.getInstance().displayImage(headImg, view,AppUtils.displayOptions);
					view.setTag(headImg);
				}
			} else {
				view.setImageResource(R.drawable.default_avatar);
				view.setTag(null);
			}
		} else {
			NicknameHeadImg nicknameHeadImg = userInfoProvider.getNicknameHeadImg(message.getFrom());
			if (!TextUtils.isEmpty(nicknameHeadImg.head_img)) {
				if(!nicknameHeadImg.head_img.equals(view.getTag())){
					ImageLoader.getInstance().displayImage(nicknameHeadImg.head_img, view,AppUtils.displayOptions);
					view.setTag(nicknameHeadImg.head_img);
				}
			} else {
				view.setImageResource(R.drawable.default_avatar);
				view.setTag(null);
			}
		}
	}
	
	private void bindTextMessage(EMMessage message, ChatViewHolder holder, int position) {
		
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		// SmileUtils converts the raw text into a spannable with smiley images, which is why the
		// view is set with the SPANNABLE buffer type.
		Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
		holder.progressText.setText(span, TextView.BufferType.SPANNABLE);
		holder.progressText.setOnLongClickListener(new MessageLongClickListener(this, position));
		
		// Only sent messages show status. Any status other than the three listed starts sending
		// through sendMessage2.
		if (message.direct == Direct.SEND) {
			switch (message.status) {
			case SUCCESS: 
				holder.progressBar.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.failIcon.setVisibility(View.GONE);
				break;
			default:
				sendMessage2(message, holder);
			}
		}
	}
	
	/**
	 * Received images either show a placeholder while downloading or load a thumbnail derived from
	 * the remote URLs. Sent images load the thumbnail of their local file and then show the send
	 * status.
	 */
	private void bindImageMessage(EMMessage message, ChatViewHolder holder, int position, View convertView) {
		
		holder.progressBar.setTag(position);		
		holder.image.setOnLongClickListener(new ImageLongClickListener(this, position));
		
		if (message.direct == Direct.RECEIVE) {
			if (message.status == Status.INPROGRESS) {
				holder.image.setImageResource(R.drawable.empty_photo);
				showDownloadProgress(message, holder);
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.GONE);				
				holder.image.setImageResource(R.drawable.empty_photo);
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
				// A received image with no local URL keeps the empty placeholder and gets no click
				// handler.
				if (imgBody.getLocalUrl() != null) {
					String remoteUrl = imgBody.getRemoteUrl();
					String filePath = PhotoNavigator.getImagePath(remoteUrl);
					String thumbUrl = imgBody.getThumbnailUrl();
					// When there is no thumbnail URL, the full remote URL is used instead. For
					// example, an empty thumbnail with remote URL r yields getThumbnailPath(r).
					if (TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(remoteUrl))
						thumbUrl = remoteUrl;

					thumbUrl = PhotoNavigator.getThumbnailPath(thumbUrl);
					loadImage(thumbUrl, holder.image, filePath, imgBody.getRemoteUrl(), message);
				}
			}
			// Received images stop here, so the status handling below applies only to sent images.
			return;
		}
		String filePath = ((ImageMessageBody) message.getBody()).getLocalUrl();	
		// If the local file exists, no remote directory is passed; otherwise "chat/image/" is
		// handed to the loader and the click listener.
		if (filePath != null && new File(filePath).exists()) {
			loadImage(PhotoNavigator.getThumbnailPath(filePath), holder.image, filePath, null, message);
		} else {
			loadImage(PhotoNavigator.getThumbnailPath(filePath), holder.image, filePath, "chat/image/", message);
		}
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:			
			holder.failIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			// At most one timer per message id, so rebinding a row while its upload continues does
			// not start a second poll. The task runs at once and then every 500 ms.
			if (!timers.containsKey(message.getMsgId())) {
				Timer timer = new Timer();
				timers.put(message.getMsgId(), timer);
				
				SendTimeoutTask timeoutTask = new SendTimeoutTask(this, holder, message, timer);
				timer.schedule(timeoutTask, 0, 500);
			}
			break;
		default:
			sendOutgoing(message, holder);
		}
	}
	
	/**
	 * On a cache hit, the bitmap is shown and the image opens ImageClickListener on tap. On a
	 * miss, everything is passed to ChatImageLoadTask. Both paths return true.
	 */
	private boolean loadImage(String thumbernailPath, ImageView iv, 
			String localFullSizePath, String remoteDir, EMMessage parentMessage) {
		
		EMLog.a("###", "local = " + localFullSizePath + " remote: " + remoteDir );
		Bitmap bitmap = BitmapCache.getInstance().get(thumbernailPath);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			iv.setClickable(true);
			iv.setOnClickListener(
					new ImageClickListener(this, localFullSizePath, parentMessage, remoteDir));
			return true;
		} else {
			new ChatImageLoadTask().execute(thumbernailPath, localFullSizePath, remoteDir, parentMessage.getChatType(), iv, activity, parentMessage);
		}
		
		return true;
	}
	
	/**
	 * Shows the progress widgets, each checked for null, then registers ImageSendCallback as the
	 * body's download callback.
	 */
	private void showDownloadProgress(EMMessage message, ChatViewHolder holder) {
		EMLog.a("msg", "!!! show download image progress");
		FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
		if (holder.progressBar != null) holder.progressBar.setVisibility(View.VISIBLE);
		if (holder.progressText != null) holder.progressText.setVisibility(View.VISIBLE);		
		fileMessageBody.setDownloadCallback(new ImageSendCallback(this, message, holder));
	}
	
	/**
	 * Resets the progress text to 0% and sends with ImageUploadCallback. Any exception is only
	 * printed, so the row keeps its in-progress look.
	 */
	private void sendOutgoing(EMMessage message, ChatViewHolder holder) {		
		try {
			@SuppressWarnings("unused")
			String to = message.getTo();
			holder.failIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.progressText.setText("0%");
			@SuppressWarnings("unused")
			long start = System.currentTimeMillis();
			
			EMChatManager.getInstance().sendMessage(message, new ImageUploadCallback(this, holder));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs MessageStatusUpdater through runOnUiThread, so it can be called from threads other than
	 * the UI thread.
	 */
	final void refreshOnUiThread(EMMessage message, ChatViewHolder holder) {
		activity.runOnUiThread(new MessageStatusUpdater(this, message, holder));
	}	
	
	/**
	 * Does nothing if a reload is already queued, so rapid calls collapse into one reload.
	 */
	public void refreshMessages() {
		if (!handler.hasMessages(0)) {
			Message msg = handler.obtainMessage(0);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Both messages queue in order, so the reload runs before the selection. Unlike
	 * refreshMessages, this does not skip an already queued reload.
	 */
	public void refreshAndSelect(int position) {
		handler.sendMessage(handler.obtainMessage(0));
		Message msg = handler.obtainMessage(2);
		msg.arg1 = position;
		handler.sendMessage(msg);
	}
	
	/**
	 * Used for sent text messages whose status is not SUCCESS, FAIL or INPROGRESS. It shows the
	 * spinner and hands the message to the SDK with MessageSendCallback.
	 */
	public void sendMessage2(EMMessage message, ChatViewHolder holder) {
		holder.failIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);						
		@SuppressWarnings("unused")
		long start = System.currentTimeMillis();
		EMChatManager.getInstance().sendMessage(message, new MessageSendCallback(this, message, holder));
	}

	/**
	 * Returns null for an index at or past the end, or before the first load.
	 */
	public EMMessage getMessage(int position) {
		return messages != null && position < messages.length ? messages[position] : null; 
	}
	
	/**
	 * Keyed by message id; an entry means a poll timer was already started for that message.
	 */
	private Map<String, Timer> timers = new Hashtable<String, Timer>();	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ChatMessageHandler(this);
	
	/**
	 * Reloads first, then scrolls to the last row of the reloaded list.
	 */
	public void refreshAndScrollToBottom() {
		handler.sendMessage(handler.obtainMessage(0));
		handler.sendMessage(handler.obtainMessage(1));
	}
	
	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * The four types match the four layouts of inflateRow: 0 received text, 1 sent text, 2 sent
	 * image, 3 received image.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	@Override
	public int getItemViewType(int position) {
						
		EMMessage message = getMessage(position);
		
		if (message != null) {
			if (message.getType() == EMMessage.Type.TXT) {
				return message.direct == Direct.RECEIVE ? 0 : 1;
			} else if (message.getType() == EMMessage.Type.IMAGE) {
				return message.direct == Direct.RECEIVE ? 3 : 2;
			}
		}	
		// -1 is the ListView value for an ignored view type, so rows of other types are not
		// reused.
		return -1;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getMessage(position);
		ChatType chatType = message.getChatType();
		ChatViewHolder holder;
		// Which holder fields get filled depends on the type, and lookup failures are swallowed.
		// Reusing a row relies on getItemViewType giving the same layout for the same type and
		// direction.
		if (convertView == null) {
			holder = new ChatViewHolder();
			convertView = inflateRow(message, position);
			if (message.getType() == EMMessage.Type.IMAGE) {
				try{
					holder.image = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
					holder.cover = ((ImageView) convertView.findViewById(R.id.iv_userhead));				
					holder.progressText = (TextView) convertView.findViewById(R.id.percentage);
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
					holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.title = (TextView) convertView.findViewById(R.id.tv_userid);
				}catch(Exception e){}
			} else if (message.getType() == EMMessage.Type.TXT) {
				try{
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.cover = ((ImageView) convertView.findViewById(R.id.iv_userhead));
					holder.progressText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					holder.title = (TextView) convertView.findViewById(R.id.tv_userid);
				}catch(Exception e){}
			}	
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		
		// group message, show username
		if ((chatType == ChatType.GroupChat ||  chatType == ChatType.ChatRoom) && message.direct == Direct.RECEIVE) {
			holder.title.setText(message.getFrom());
		}
		
		// The else branch is reached only for sent single-chat messages. In the first branch, an
		// incoming unread single-chat text or location message that is not a voice call is
		// acknowledged once. If that fails, isAcked stays false and the next bind retries.
		if (chatType == ChatType.GroupChat || chatType == ChatType.ChatRoom || message.direct != Direct.SEND) {
			// send a read ack for an unread text or location message in single chat
			if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) && 
					!message.isAcked && chatType != ChatType.GroupChat && chatType != ChatType.ChatRoom
						&& !message.getBooleanAttribute("is_voice_call", false)) {
				try {
					EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					message.isAcked = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			//single chat
			holder.subtitle = ((TextView) convertView.findViewById(R.id.tv_ack));
			holder.timeText = ((TextView) convertView.findViewById(R.id.tv_delivered));
			if (holder.subtitle != null) {		
				if (message.isAcked) {
					if (holder.timeText != null) {
						holder.timeText.setVisibility(View.INVISIBLE);
					}
					
					holder.subtitle.setVisibility(View.VISIBLE);
				} else {
					holder.subtitle.setVisibility(View.INVISIBLE);
					
					if (holder.timeText != null) {
						if (message.isDelivered) {
							holder.timeText.setVisibility(View.VISIBLE);
						} else {
							holder.timeText.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
				
		loadAvatar(message, holder.cover);
		switch (message.getType()) {			
		case TXT:
			bindTextMessage(message, holder, position);
			break;
		case IMAGE:
			bindImageMessage(message, holder, position, convertView);
			break;
		default:
			break;
		}
		if (message.direct == Direct.SEND) {
			// Tapping the status icon of a sent message asks whether to resend it.
			convertView.findViewById(R.id.msg_status).setOnClickListener(new ResendClickListener(this, position, message));
		}
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// The first row always shows its time. Each later row shows its time only when
		// TimeUtils.isSameTime reports that it differs from the row before.
		if (position == 0) {
			timestamp.setText(TimeUtils.formatTime(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			EMMessage prevMessage = getMessage(position - 1);
			if (prevMessage != null && TimeUtils.isSameTime(message.getMsgTime(), prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(TimeUtils.formatTime(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}
	
}
