/*
 * Wraps one private Android SharedPreferences file with typed get and set calls keyed by string.
 * The constructor opens the file and keeps a single editor. Each setter puts its value through
 * that editor and commits at once, so the write is on disk before the call returns. Getters called
 * without a default fall back to 0, false or an empty string.
 */
package com.rennevio.OpinionMatter.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AppSharedPref {
    private static final String USER_PREFS = "RINGTONE";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;


    public AppSharedPref(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // The editor is created once and shared by all setters. Because each setter commits right
        // away, no pending edit is left over to slip into a later call.
        this.prefsEditor = appSharedPrefs.edit();
    }

    public int getValue_int(String key) {
        return appSharedPrefs.getInt(key, 0);
    }

    public int getValue_int(String key, int defValue) {
        return appSharedPrefs.getInt(key, defValue);
    }


    public float getValue_float(String key) {
        return appSharedPrefs.getFloat(key, 0F);
    }

    public float getValue_float(String key, float defValue) {
        return appSharedPrefs.getFloat(key, defValue);
    }


    public String getValue_string(String key) {
        return appSharedPrefs.getString(key, "");
    }

    public String getValue_string(String key, String defValue) {
        return appSharedPrefs.getString(key, defValue);
    }


    public void setValue_int(String key, int value) {
        prefsEditor.putInt(key, value).commit();
    }

    public void setValue_float(String key, float value) {
        prefsEditor.putFloat(key, value).commit();
    }


    public boolean getValue_bool(String key) {
        return appSharedPrefs.getBoolean(key, false);
    }

    public boolean getValue_bool(String key, boolean defValue) {
        return appSharedPrefs.getBoolean(key, defValue);
    }

    public void setValue_string(String key, String value) {
        prefsEditor.putString(key, value).commit();
    }


    public void setValue_bool(String key, boolean value) {
        prefsEditor.putBoolean(key, value).commit();
    }

    /**
     * Stores 0 rather than removing the key, so a later getValue_int with a default returns 0, not
     * that default.
     */
    public void setValue_int(String key) {
        prefsEditor.putInt(key, 0).commit();
    }

    public void setValue_long(String key, long value) {
        prefsEditor.putLong(key, value).commit();
    }

    public long getValue_long(String key, long defValue) {
        return appSharedPrefs.getLong(key, defValue);
    }

    /**
     * A missing key gives an empty list, never null. Values come back in the set's iteration
     * order, not the order they were saved in.
     */
    public ArrayList<String> getValue_list(String key) {
        Set<String> usersSet = appSharedPrefs.getStringSet(key, null);
        if (usersSet == null) return new ArrayList<>();
        ArrayList<String> arr = new ArrayList<>();
        arr.addAll(usersSet);
        return arr;
    }

    /**
     * The values pass through a HashSet, so duplicates collapse: saving a, b, a reads back as two
     * items.
     */
    public void setValue_list(String key, ArrayList<String> value) {
        Set<String> usersSet = new HashSet<>();
        usersSet.addAll(value);
        prefsEditor.putStringSet(key, usersSet).commit();
    }

    public void removeKey(String key) {
        prefsEditor.remove(key).commit();
    }

    public void clearData() {
        // Removes every key in this preferences file, including keys not written through this
        // class.
        prefsEditor.clear().commit();
    }

}
