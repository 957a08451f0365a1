/*
 * Stores int settings in one private preferences file named "config", which every call reopens by
 * name.
 */
package com.ixnedex.aieradultedition.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，首次引导是否看过就存在这里
 */
public class SpUtil {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getInt already sees it.
        sp(context).edit().putInt(key, value).apply();
    }
}
