package com.dorlevel.yitianxia.activity;

import com.google.gson.annotations.Expose;
import com.dorlevel.yitianxia.pojo.CollectedTreasure;

import java.util.List;

// Response payload of the collected commodities request.
class MyCollectedTreasureListActivity$Data {
	@Expose
	public int totalNumber;
	@Expose
	public List<CollectedTreasure> data;
	final MyCollectedTreasureListActivity activity;
	private MyCollectedTreasureListActivity$Data(MyCollectedTreasureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public String toString() {
		return "Data [totalNumber=" + totalNumber + ", data=" + this.data + "]";
	}
}
