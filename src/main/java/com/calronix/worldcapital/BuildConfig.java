package com.calronix.worldcapital;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
