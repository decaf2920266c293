package com.ts.rainstorm.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;

/**
 * RS_location_Oncreate must run before RS_location, because RS_location uses the LocationClient
 * that the create step builds.
 */
public interface RS_BaiduServer {
	public interface RS_locationServer {

		// 接口类抽象方法
		public abstract void locationLoading(BDLocation bdl) throws Exception;

	}

	/**
	 * 准备，启动位置监听服务		<br>创建位置获取的对象
	 * */

	public void RS_location_Oncreate(Context context);

	/**
	 * 获取位置信息
	 * 
	 * @param context
	 *            上下文
	 * @param rLocationServer
	 *            回调
	 * @param time_interval
	 * 			  	 时间间隔<br>At least for the ≥ 1000 ms) if set,otherwise only locate once.
	 * */
	public void RS_location(Context context, RS_locationServer rLocationServer,
			int time_interval) throws Exception;
}
