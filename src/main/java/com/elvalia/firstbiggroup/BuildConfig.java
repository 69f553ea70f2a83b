package com.elvalia.firstbiggroup;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
