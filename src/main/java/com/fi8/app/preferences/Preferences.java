/*
 * Static helpers that open the same private SharedPreferences file on every call and read or write
 * one typed value by key. Nothing is cached, so every call needs a Context.
 */
package com.fi8.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved state (login flag, user id, device token) in one SharedPreferences file.
 */
public class Preferences {

    private static final String PREF_NAME = "fi8_preferences";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(String key, String defValue, Context context) {
        return get(context).getString(key, defValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a read that follows
     * sees the new value but a crash right afterwards may lose it.
     */
    public static void writeString(String key, String value, Context context) {
        get(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(String key, boolean defValue, Context context) {
        return get(context).getBoolean(key, defValue);
    }

    /**
     * Uses the same apply path as writeString.
     */
    public static void writeBoolean(String key, boolean value, Context context) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
