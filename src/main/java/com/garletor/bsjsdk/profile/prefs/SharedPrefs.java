/*
 * Wraps one private SharedPreferences file, opened in init, as a Prefs store. Every method
 * tolerates a missing file handle by returning the default or false, and logs and swallows
 * exceptions. Writes use apply, which updates memory at once and writes to disk asynchronously.
 */
package com.garletor.bsjsdk.profile.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.garletor.bsjsdk.profile.SdkConstants;
import com.garletor.bsjsdk.profile.SdkManager;

public class SharedPrefs extends BasePrefs {
    @Override
    public void init(Context ctx) {
        try {
            // The file is opened on the application context under the local file name; a failure
            // leaves prefs null.
            prefs = ctx.getApplicationContext().getSharedPreferences(SdkConstants.PrefsNames.localPrefsName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            SdkManager.log("spLocal.init exception: " + e.getMessage());
        }
    }

    @Override
    public void putString(String key, String value) {
        if (null == prefs) {
            SdkManager.log("putString sp = null");
            return;
        }
        try {
            // apply returns before the disk write finishes, and reads through the same
            // SharedPreferences see the new value immediately.
            prefs.edit().putString(key, value).apply();
        }catch (Exception e) {
            SdkManager.log("putString " + key + " exception: " + e.getMessage());
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (null == prefs) {
            SdkManager.log("getString sp = null");
            return defaultValue;
        }
        try {
            return prefs.getString(key, defaultValue);
        }catch (Exception e) {
            SdkManager.log("getString " + key + " exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public void remove(String key) {
        if (null == prefs) {
            return;
        }
        try {
            prefs.edit().remove(key).apply();
        }catch (Exception e) {
            SdkManager.log("sp.remove " + key + " exception: " + e.getMessage());
        }
    }

    @Override
    public boolean contains(String key) {
        if (null == prefs) {
            return false;
        }
        try {
            return prefs.contains(key);
        } catch (Exception e) {
            SdkManager.log("sp.contains " + key + " exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Protected so that the subclass in FallbackPrefs can open a different file into this field.
     */
    protected SharedPreferences prefs = null;
}
