/*
 * Receives a location result from the Baidu location client for the nearby screen and turns it
 * into the list of choices. It stops the client first; on a GPS, network or offline fix it builds
 * a hide-location entry, a province-and-city entry, then one entry per nearby POI, marks the entry
 * matching the activity's selected location, installs a new LocationAdapter and sends message 0 to
 * the handler. Any other result resets the list and starts the client again.
 */
package com.dorlevel.yitianxia.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.LocationAdapter;
import com.dorlevel.yitianxia.pojo.Location;

import java.util.ArrayList;
import java.util.List;

class NearLocationListener implements BDLocationListener {
	final NearActivity activity;

	NearLocationListener(final NearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// The client is stopped on every callback; only the failure branch starts it again.
		activity.locationClient.stop();

		if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation
				|| location.getLocType() == BDLocation.TypeOffLineLocation)) {
			// The text built in sb goes only to the log at the end.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());
			List<Location> locations = new ArrayList<Location>();
			Location l = new Location();
			// Index 0 is the hide-location entry and index 1 the current city; the matching loop
			// below relies on this order.
			l.name = activity.getString(R.string.hide_location);
			locations.add(l);
			l = new Location();
			l.name = location.getProvince() + location.getCity();
			l.type = activity.getString(R.string.current_city);
			locations.add(l);
			List<Poi> pois = location.getPoiList();
			if (pois != null) {
				sb.append("\npoilist size = : ");
				sb.append(pois.size());
				for (Poi p : pois) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
					l = new Location();
					l.name = p.getName();
					// POI entries carry the city-prefixed name, which is what the selection is
					// compared against for them.
					l.nameWithCity = location.getCity() + p.getName();

					l.type = activity.getString(R.string.current_district);
					locations.add(l);
				}
			}

			// Entries 0 and 1 are matched on name and POI entries on nameWithCity; the loop breaks
			// on the first match, so at most one entry is flagged.
			for (int i = 0; i < locations.size(); i++) {
				Location entry = locations.get(i);
				if (i == 0 || i == 1) {
					if (entry.name.equals(activity.selectedLocation)) {
						entry.isSelected = true;
						break;
					}
				} else {
					if (entry.nameWithCity.equals(activity.selectedLocation)) {
						entry.isSelected = true;
						break;
					}
				}
			}

			LocationAdapter adapter = new LocationAdapter(activity.self, locations);
			activity.listView.setAdapter(adapter);

			AppUtils.logMessage(sb.toString());

			// Message 0 tells the handler that loading has finished.
			activity.handler.sendEmptyMessage(0);
		} else {

			// A null or failed fix resets the list and starts the client again to retry.
			activity.resetLocations();

			// Starting again requests a new result, which comes back through this same callback.
			activity.locationClient.start();
		}
	}
}
