package com.valrelio.jt.hzmp3en;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
