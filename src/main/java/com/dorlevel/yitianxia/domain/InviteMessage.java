package com.dorlevel.yitianxia.domain;

public class InviteMessage{
    private String groupId;
    private String groupName;
    private String reason;
    private long time;
    private InviteMesageStatus status;
    private String fromUser;
    private int count;
    public String getFromUser() {
		return fromUser;
	}
	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}
	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public long getTime() {
        return time;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public String getReason() {
        return reason;
    }
    public void setGroupId(String groupId){
        this.groupId = groupId;
    }
    public InviteMesageStatus getStatus() {
        return status;
    }
    public void setGroupName(String groupName){
        this.groupName = groupName;
    }
    public String getGroupId(){
        return groupId;
    }
    public String getGroupName(){
        return groupName;
    }
    
    public enum InviteMesageStatus {
        BEINVITEED,BEREFUSED,BEAGREED,BEAPPLYED,AGREED,REFUSED
    }
    
}
