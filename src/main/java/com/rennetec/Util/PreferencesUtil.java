/*
 * Stores and reads single typed values in one private SharedPreferences file named by
 * PREFERENCE_NAME, opened through the application context from MJSJApp.getContext(). Every method
 * looks the file up again on each call, so that context must exist before the first call. Each put
 * opens its own editor and commits one key. Each one-argument getter delegates to its two-argument
 * form with a fixed fallback.
 */
package com.rennetec.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennetec.mjsj.base.MJSJApp;

public class PreferencesUtil {

    /**
     * Read on every call rather than captured once, so reassigning this public field sends all
     * later reads and writes to a different file.
     */
    public static String PREFERENCE_NAME = "share_cache";

    public static boolean putString(String key, String value) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread and returns false if the write to
        // storage failed, and the caller receives that result.
        return editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; a key written by one of the other typed put
        // methods throws ClassCastException instead of falling back.
        return sp.getString(key, defaultValue);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static int getInt(String key) {
        // A stored -1 cannot be told apart from a missing key through this overload; use the
        // two-argument form with another default when -1 is a real value.
        return getInt(key, -1);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static long getLong(String key) {
        // The int literal -1 widens to long here, and to -1.0f in getFloat, so both overloads
        // share getInt's missing-key ambiguity.
        return getLong(key, -1);
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(String key, float defaultValue) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    public static float getFloat(String key) {
        return getFloat(key, -1);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = MJSJApp.getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false, the same as a stored false.
        return getBoolean(key, false);
    }

}
