package com.renlato.kidsdrawlearn;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
