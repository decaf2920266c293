/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain
 * stand-in for the device's location service. The options of LocationClient, which
 * the stand-in does not keep: it gives one fix whatever they say.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
