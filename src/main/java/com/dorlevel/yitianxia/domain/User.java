package com.dorlevel.yitianxia.domain;

import com.easemob.chat.EMContact;

public class User extends EMContact {
	
	private int gender;
	
	private String avatar;
	
	private String signature;
	
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public int getGender() {
		return gender;
	}

	
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	public String getSignature() {
		return signature;
	}

	@Override
	public boolean equals(Object o) {
	    return o == null || !(o instanceof User) ? false : getUsername().equals(((User) o).getUsername());
	}
	
	@Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}
	
    @Override
    public String toString() {
        return nick == null ? username : nick;
    }
}
