package com.synovik.yqby.utils;

import com.eryiche.frame.net.http.HttpHelper;

public class ImageUrlHelper {

    public static String getPhotoUrl(String imageName) {
        return new StringBuilder(String.valueOf(HttpHelper.getHost())).append("/resource/").append(imageName).toString();
    }

}
