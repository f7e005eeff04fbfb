/*
 * Declares a string-keyed store of strings, ints and booleans whose reads take a default for
 * missing keys; the implementations here set up their storage in init.
 */
package com.garletor.bsjsdk.profile.prefs;

import android.content.Context;

public interface Prefs {
    void init(Context ctx);
    boolean contains(String key);
    void putString(String key, String value);
    String getString(String key, String defaultValue);
    void putInt(String key, int value);
    int getInt(String key, int defaultValue);
    void putBoolean(String key, boolean value);
    boolean getBoolean(String key, boolean defaultValue);
    void remove(String key);
}
