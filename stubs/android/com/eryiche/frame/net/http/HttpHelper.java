// Stand-in for the com.eryiche.frame framework library (served nowhere): host of the backend.
package com.eryiche.frame.net.http;

import com.eryiche.frame.config.FrameConfig;

public class HttpHelper {

	/** frame_config "host" without its trailing "/" */
	public static String getHost() {
		String host = FrameConfig.getConfigItem("host");
		return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
	}
}
