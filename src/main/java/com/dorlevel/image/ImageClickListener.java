/*
 * Opens ShowBigImage for a ChatImageLoadTask's image, passing the local file as "uri" when it
 * exists and the remote path as "remotepath" otherwise. A received, unacknowledged one-to-one
 * message is first marked acked and a read receipt is sent; group and chat-room messages get no
 * receipt.
 */
package com.dorlevel.image;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.dorlevel.yitianxia.activity.ShowBigImage;

import java.io.File;

/**
 * 图片点击事件
 */
class ImageClickListener implements View.OnClickListener {

	ImageClickListener(ChatImageLoadTask task) {
		this.task = task;
	}

	ChatImageLoadTask task;

	@Override
	public void onClick(View v) {
		// Clicks do nothing until the task has a thumbnail path.
		if (task.thumbnailPath != null) {
			Intent intent = new Intent(task.activity, ShowBigImage.class);
			File file = new File(task.localPath);
			if (file.exists()) {
				intent.putExtra("uri", Uri.fromFile(file));
			} else {
				intent.putExtra("remotepath", task.remotePath);
			}

			task.message.getChatType();
			if (task.message != null && task.message.direct == EMMessage.Direct.RECEIVE && !task.message.isAcked
					&& task.message.getChatType() != EMMessage.ChatType.GroupChat
					&& task.message.getChatType() != EMMessage.ChatType.ChatRoom) {
				// The flag is set before sending, so a receipt that throws is only logged and is
				// not retried on later clicks.
				task.message.isAcked = true;
				try {
					// 发送已读回执
					EMChatManager.getInstance().ackMessageRead(task.message.getFrom(), task.message.getMsgId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			task.activity.startActivity(intent);

		}

	}

}
