// Stand-in for the Baidu location SDK (com.baidu.location): the options the app sets.
package com.baidu.location;

public class LocationClientOption {

	/**
	 * Only needAddress is read here; Baidu's openGps turns on GPS.
	 */
	boolean openGps;
	boolean ignoreKillProcess;
	boolean needAddress;
	boolean needLocationDescribe;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
		this.needLocationDescribe = needLocationDescribe;
	}
}
