// Stand-in for the location SDK (com.baidu.location): receiver of location fixes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
