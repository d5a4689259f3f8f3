package com.dorlevel.yitianxia.domain;

import com.easemob.chat.EMContact;

public class RobotUser extends EMContact {
	private String username;
	private String nick;
	
	private String avatar;
	
	private String signature;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	@Override
	public String getNick() {
		return nick;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public void setNick(String nick) {
		this.nick = nick;
	}

	@Override
	public void setUsername(String username) {
		this.username = username;
	}

}
