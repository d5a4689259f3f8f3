package com.dorlevel.yitianxia.activity;

import com.google.gson.annotations.Expose;
import com.dorlevel.yitianxia.pojo.Art;

import java.util.List;

/**
 * Reply of the similar-items request; totalNumber drives the page count in onArtsLoaded.
 */
class SimilarArtListActivity$Data {

	final SimilarArtListActivity activity;

	@Expose
	public int totalNumber;

	@Expose
	public List<Art> data;

	private SimilarArtListActivity$Data(SimilarArtListActivity activity) {
		this.activity = activity;
	}

	@Override
	public String toString() {
		return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
	}

}
