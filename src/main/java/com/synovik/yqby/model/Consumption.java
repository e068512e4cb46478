/*
 * Builds a consumption record from one server JSON object by copying each field through JSONUtil
 * getters; toString lists every field for logging.
 */
package com.synovik.yqby.model;

import com.synovik.yqby.utils.JSONUtil;

import org.json.JSONObject;

public class Consumption {
	public String detailId;
	public int operationType;
	public String operationName;
	public String fromId;
	public String toId;
	public String amount;
	public int flag;
	public String createTime;

	public static Consumption createFromJSONObject(JSONObject json) {
		Consumption c = new Consumption();

		// Keys are read one by one and do not always match the field names, so a key renamed on
		// the server must be renamed here too.
		c.detailId = JSONUtil.getString(json, "detailId");
		c.operationType = JSONUtil.getInt(json, "operationType");
		c.operationName = JSONUtil.getString(json, "operationName");
		c.fromId = JSONUtil.getString(json, "fromId");
		c.toId = JSONUtil.getString(json, "toId");
		// The JSON key is totalAmount, not amount. The value stays a string, so any arithmetic
		// must parse it first.
		c.amount = JSONUtil.getString(json, "totalAmount");
		c.flag = JSONUtil.getInt(json, "flag");
		c.createTime = JSONUtil.getString(json, "createTime");

		return c;
	}

	@Override
	public String toString() {
		return "Consumption [detailId=" + detailId + ", operationType="
				+ operationType + ", operationName=" + operationName
				+ ", fromId=" + fromId + ", toId=" + toId + ", amount="
				+ amount + ", flag=" + flag + ", createTime=" + createTime
				+ "]";
	}

}
