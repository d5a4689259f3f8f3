// Stand-in for the location SDK (com.baidu.location): one location fix (see LocationClient).
package com.baidu.location;

import java.util.List;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	String time;
	int locType;
	double latitude;
	double longitude;
	float radius;
	String province;
	String city;
	String addrStr;
	String locationDescribe;
	List<Poi> poiList;

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** km/h; a fix standing still. */
	public float getSpeed() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return locType == TypeGpsLocation ? 8 : 0;
	}

	public double getAltitude() {
		return 0d;
	}

	public float getDirection() {
		return 0f;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** Mobile operator: 0, unknown. */
	public int getOperators() {
		return 0;
	}

	public String getLocationDescribe() {
		return locationDescribe;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	/** Places nearby, nearest first; null unless asked for (LocationClientOption). */
	public List<Poi> getPoiList() {
		return poiList;
	}
}
