/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a plain
 * stand-in for the device's location service. The options of LocationClient, kept as they
 * are set; the stand-in gives one fix whatever they say.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public LocationMode locationMode;
	public String coorType;
	public int scanSpan;
	public boolean isNeedAddress;
	public boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
