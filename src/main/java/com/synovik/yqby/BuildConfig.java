package com.synovik.yqby;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
