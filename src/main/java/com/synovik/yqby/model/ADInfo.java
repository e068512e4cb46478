/*
 * Serializable ad record whose string fields all start empty rather than null; fromPicUrl builds
 * one that carries only a picture URL.
 */
package com.synovik.yqby.model;

import java.io.Serializable;

public class ADInfo implements Serializable {
	private static final long serialVersionUID = 2031643871160878799L;
	public String id = "";
	public String activeName = "";
	public String activeDescription = "";
	public String pictureUrl = "";
	public String h5Url = "";

	public static ADInfo fromPicUrl(String picUrl) {
		ADInfo ad = new ADInfo();
		ad.pictureUrl = picUrl;
		return ad;
	}

}
