// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): the send strategies used.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	/**
	 * Baidu's enum also has APP_START and ONCE_A_DAY.
	 */
	SET_TIME_INTERVAL
}
