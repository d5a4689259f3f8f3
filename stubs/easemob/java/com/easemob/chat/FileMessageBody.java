// Stand-in for the instant-messaging SDK (com.easemob): file message body. A sent body holds the local file;
// sending "uploads" it (remote URL = the file's URI, plus a share secret); the receiver's copy holds only the
// remote URL until something is downloaded.
package com.easemob.chat;

import com.easemob.EMCallBack;
import java.io.File;

public class FileMessageBody extends MessageBody {
	String fileName;
	String localUrl;
	String remoteUrl;
	String secret;
	EMCallBack downloadCallback;

	public FileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
	}

	FileMessageBody() {
	}

	/** Told the progress and end of the download of this body's attachment (received messages). */
	public void setDownloadCallback(EMCallBack callback) {
		downloadCallback = callback;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	FileMessageBody empty() {
		return new FileMessageBody();
	}

	@Override
	MessageBody received() {
		FileMessageBody body = empty();
		body.fileName = fileName;
		body.remoteUrl = remoteUrl;
		body.secret = secret;
		return body;
	}
}
