// Stand-in for the AMap location SDK: the error state of a fix (code 0 = a good fix).
package com.amap.api.location;

public class AMapLocationError {
	private final int errorCode;

	public AMapLocationError(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
