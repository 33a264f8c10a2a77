/*
 * Writes error messages with their throwable to Android's log under one fixed tag.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.util;

/**
 * The library's log, under one tag.
 */
public class Log {

    private static final String TAG = "livewallpaperlib";

    public static void error(String message, Throwable t) {
        android.util.Log.e(TAG, message, t);
    }
}
