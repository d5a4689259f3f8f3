// Stand-in for the instant-messaging SDK (com.easemob): image message body (a file body with a thumbnail URL).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	String thumbnailUrl;

	public ImageMessageBody(File file) {
		super(file);
	}

	ImageMessageBody() {
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	@Override
	FileMessageBody empty() {
		return new ImageMessageBody();
	}

	@Override
	MessageBody received() {
		ImageMessageBody body = (ImageMessageBody) super.received();
		body.thumbnailUrl = thumbnailUrl;
		return body;
	}
}
