/*
 * Callbacks from the collected list: an item was removed, by its id, and the list became empty.
 */
package com.dorlevel.yitianxia.adapter;

public interface TreasureListener {

	public void onRemoved(String id);
	public void onEmpty();

}
