// Stand-in for the location SDK (com.baidu.location): what a fix should hold besides the position.
package com.baidu.location;

public class LocationClientOption {
	boolean needAddress;
	boolean needPoiList;

	/** Province, city and address text. */
	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	/** The places nearby. */
	public void setIsNeedLocationPoiList(boolean need) {
		needPoiList = need;
	}
}
