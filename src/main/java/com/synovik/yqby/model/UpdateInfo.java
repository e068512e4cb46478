/*
 * Parses update information from a JSON object. With a null object it returns an instance whose
 * strings are null and whose size and flag are zero.
 */
package com.synovik.yqby.model;

import com.synovik.yqby.utils.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateInfo implements Serializable{

	private static final long serialVersionUID = 5785093262951295844L;
	public String id; 
	public String versionId;
	public String md5;
	public String url;
	public long size;
	public String standard;
	/**
	 * The initializer matters only for a null json, since otherwise the parser overwrites flag
	 * with the value it reads.
	 */
	public int flag = 0;
	public String description;

	public static UpdateInfo createFromJSONObject(JSONObject json) {
		UpdateInfo v = new UpdateInfo();
		if (json != null) {

			v.id = JSONUtil.getString(json, "id");
			v.versionId = JSONUtil.getString(json, "versionId");
			v.md5 = JSONUtil.getString(json, "md5");
			// size is read as a long, so values past the int range are kept whole.
			v.size = JSONUtil.getLong(json, "size");
			v.standard = JSONUtil.getString(json, "standard");
			v.flag = JSONUtil.getInt(json, "flag");
			v.url = JSONUtil.getString(json, "url");
			v.description = JSONUtil.getString(json, "description");
		}
		return v;
	}

	@Override
	public String toString() {
		return "AppVersionInfo [id=" + id + ", versionId=" + versionId
				+ ", md5=" + md5 + ", url=" + url + ", size=" + size
				+ ", standard=" + standard + ", flag=" + flag
				+ ", description=" + description + "]";
	}
	
	
}
