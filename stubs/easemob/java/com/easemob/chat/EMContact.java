// Stand-in for the instant-messaging SDK (com.easemob): a contact (base of the app's User and RobotUser).
package com.easemob.chat;

public class EMContact {
	protected String username;
	protected String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
