package com.example.zxy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
