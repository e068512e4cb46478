/*
 * Builds an image URL as the HttpHelper host plus "/resource/" plus the name.
 */
package com.synovik.yqby.utils;

import com.eryiche.frame.net.http.HttpHelper;

public class ImageUrlHelper {

    public static String getPhotoUrl(String imageName) {
        return HttpHelper.getHost() + "/resource/" + imageName;
    }

}
