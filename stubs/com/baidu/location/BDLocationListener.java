/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain
 * stand-in for the device's location service. The listener of LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);
}
