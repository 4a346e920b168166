/*
 * Process-wide wrapper around one private SharedPreferences file whose name comes from a string
 * resource. Reads go to the preferences object and writes go through a single shared editor. Each
 * write commits synchronously before returning, so a value can be read back right after the put.
 */
package com.lordevan.zshysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private SharedPreferences prefs;
    /**
     * One editor is shared by all writes. Each commit flushes every change made through it so far.
     */
    private SharedPreferences.Editor editor;

    private PrefsStore() {
        prefs = ResourceUtils.getContext().getSharedPreferences(ResourceUtils.getString(ResourceUtils.getResourceId("config", "string")), Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The holder class is loaded on the first getInstance call, so the preferences open lazily and
     * only once, with the JVM's class initialization preventing double creation.
     */
    private static class SingletonHolder {
        private static final PrefsStore INSTANCE = new PrefsStore();
    }

    public static PrefsStore getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public Long getLong(String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return prefs.getLong(key, 0L);
    }

    public void putLong(String name, Long val) {
        // The boolean returned by commit is discarded, so a failed write is not reported. Passing
        // a null Long throws when it is unboxed.
        editor.putLong(name, val).commit();
    }

    public void putString(String name, String value) {
        editor.putString(name, value).commit();
    }

    public boolean getBoolean(String name, boolean def) {
        return prefs.getBoolean(name, def);
    }

    public String getString(String name) {
        // Missing keys read as "", and callers such as DeviceInfo.getOrCreateUuid rely on that
        // instead of null.
        return prefs.getString(name, "");
    }

    public void putBoolean(String name, boolean value) {
        editor.putBoolean(name, value).commit();
    }

}
