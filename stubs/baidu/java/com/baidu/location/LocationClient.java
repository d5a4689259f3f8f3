// Stand-in for the location SDK's client (com.baidu.location.LocationClient). There is no positioning: start()
// hands one fix to the registered listeners on the main thread, made from these system properties (defaults
// in brackets), read at each start:
//   location.lat [39.915119], location.lng [116.403963], location.type [161, TypeNetWorkLocation; an error
//   type such as 62 gives a fix with no position], location.province [北京市], location.city [北京市],
//   location.addr [北京市东城区东长安街], location.pois [天安门,故宫博物院,王府井步行街] (comma-separated,
//   nearest first; empty for none).
// A test sets them with System.setProperty before the screen starts the client, then idles the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts locating: the fix follows on the main thread unless stop() comes first. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		final BDLocation location = locate();
		handler.post(() -> {
			if (started) {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		location.locType = Integer.parseInt(System.getProperty("location.type", "161"));
		if (location.locType != BDLocation.TypeGpsLocation && location.locType != BDLocation.TypeNetWorkLocation
				&& location.locType != BDLocation.TypeOffLineLocation) {
			return location;
		}
		location.latitude = Double.parseDouble(System.getProperty("location.lat", "39.915119"));
		location.longitude = Double.parseDouble(System.getProperty("location.lng", "116.403963"));
		location.radius = location.locType == BDLocation.TypeGpsLocation ? 10f : 40f;
		if (option.needAddress) {
			location.province = System.getProperty("location.province", "北京市");
			location.city = System.getProperty("location.city", "北京市");
			location.addrStr = System.getProperty("location.addr", "北京市东城区东长安街");
			location.locationDescribe = "在" + location.addrStr + "附近";
		}
		if (option.needPoiList) {
			location.poiList = new ArrayList<Poi>();
			for (String name : System.getProperty("location.pois", "天安门,故宫博物院,王府井步行街").split(",")) {
				if (!name.trim().isEmpty()) {
					int index = location.poiList.size();
					location.poiList.add(new Poi(String.valueOf(index + 1), name.trim(), 1d / (index + 1)));
				}
			}
		}
		return location;
	}
}
