/*
 * Wraps the Baidu location SDK behind RS_BaiduServer. RS_location_Oncreate must run first, because
 * RS_location uses mLocationClient with no null check. RS_location wraps the caller's callback in
 * a MyLocationListener and registers it. It then sets high-accuracy bd09ll options with address
 * and direction and starts the client. Each fix reaches locationLoading through onReceiveLocation.
 */
package com.ts.rainstorm.baidu.impl;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ts.rainstorm.baidu.RS_BaiduServer;
import com.ts.rainstorm.tool.zLog;

/**
 * 
 * 百度定位
 * */
public class RS_BaiduServerImpl implements RS_BaiduServer {
	// 定位
	public LocationClient mLocationClient = null;

	public BDLocationListener myListener = null;

	@Override
	public void RS_location_Oncreate(Context context) {
		mLocationClient = new LocationClient(context.getApplicationContext()); // 声明LocationClient类
	}

	@Override
	public void RS_location(Context context,
			RS_locationServer rLocationServer, int time_interval)
			throws Exception {
		myListener = new MyLocationListener(rLocationServer);
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
													// 当不设置时，默认为gcj02，即国测局坐标系。

		option.setCoorType("bd09ll");
		option.setScanSpan(time_interval);// At least for the ≥ 1000 ms) if
											// set,otherwise only locate once.
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		// The options are set before start so that the first request already uses them.
		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}



	public class MyLocationListener implements BDLocationListener {
		private RS_locationServer rLocationServer;

		public MyLocationListener(RS_locationServer rLocationServer) {
			this.rLocationServer = rLocationServer;

		}

		// 核心回调函数
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is only logged, and the callback is not called for it.
			if (location == null) {
				zLog.log("百度定位异常,null");
			} else {
				// Exceptions thrown by the callback are caught and printed, so they do not leave
				// onReceiveLocation.
				try {
					this.rLocationServer.locationLoading(location);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
