/*
 * Handles taps on a chat image and opens ShowBigImage. An existing local file is passed as "uri";
 * otherwise the body's secret and the remote path are passed. Before the activity starts, an
 * unread incoming single-chat image is acknowledged as read.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.ImageMessageBody;
import com.easemob.util.EMLog;
import com.dorlevel.yitianxia.activity.ShowBigImage;

import java.io.File;

class ImageClickListener implements View.OnClickListener {
	
	final ChatMessageAdapter adapter;
	private final String localPath;
    private final EMMessage message;
    private final String remotePath;
	
    ImageClickListener(ChatMessageAdapter adapter, String localPath, EMMessage message, String remotePath) {
    	this.adapter = adapter;
		this.localPath = localPath;
		this.message = message;
		this.remotePath = remotePath;
	}
	@Override
	public void onClick(View v) {
		EMLog.a("msg", "image view on click");
		Intent intent = new Intent(adapter.activity, ShowBigImage.class);
		// localPath must not be null, because new File(null) throws a NullPointerException.
		File file = new File(localPath);
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			intent.putExtra("uri", uri);
			EMLog.a("msg", "here need to check why download everytime");
		} else {
			ImageMessageBody msgbody = (ImageMessageBody) message.getBody();	
			intent.putExtra("secret", msgbody.getSecret());
			intent.putExtra("remotepath", remotePath);
		}
		// If the acknowledgement fails, isAcked stays false, so a later tap tries again.
		if (message != null && message.direct == Direct.RECEIVE && !message.isAcked 
				&& message.getChatType() != ChatType.GroupChat && message.getChatType() != ChatType.ChatRoom) {
			
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;				
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
		adapter.activity.startActivity(intent);
	}
}
