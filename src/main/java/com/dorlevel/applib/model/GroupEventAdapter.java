/*
 * Callback pair for group changes: the current user removed from a group, or a group destroyed,
 * each given the group's id and name.
 */
package com.dorlevel.applib.model;

/**
 * 群变化的监听：自己被移出群、群被解散
 */
public abstract class GroupEventAdapter {

	public abstract void onUserRemoved(String groupId, String groupName);

	public abstract void onGroupDestroy(String groupId, String groupName);
}
