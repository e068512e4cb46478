// Stand-in for the Baidu location SDK (com.baidu.location): the location callback.
package com.baidu.location;

public interface BDLocationListener {

	/** location is null when the device has no location */
	void onReceiveLocation(BDLocation location);
}
