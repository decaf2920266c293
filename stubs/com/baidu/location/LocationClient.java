/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain
 * stand-in for the device's location service. After start() the registered listeners get one
 * fix, on the main thread: its city, longitude and latitude come from the system properties
 * dbwnews.city, dbwnews.longitude and dbwnews.latitude, by default the first city of
 * RS_BaiduTool_City, 哈尔滨市, at 126.642464, 45.756967 (bd09ll). The options are not used.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		final BDLocation location = new BDLocation(System.getProperty("dbwnews.city", "哈尔滨市"),
				Double.parseDouble(System.getProperty("dbwnews.longitude", "126.642464")),
				Double.parseDouble(System.getProperty("dbwnews.latitude", "45.756967")));
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : targets)
					l.onReceiveLocation(location);
			}
		});
	}
}
