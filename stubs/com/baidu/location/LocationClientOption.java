/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption): the
 * mode, coordinate type and address flag are kept; the scan span sets how often a fix is asked for.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan = 1000;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
