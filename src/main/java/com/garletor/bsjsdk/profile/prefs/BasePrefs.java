/*
 * Implements the int and boolean accessors of Prefs on top of the string ones, so subclasses only
 * supply string storage, removal and contains.
 */
package com.garletor.bsjsdk.profile.prefs;

import com.garletor.bsjsdk.profile.SdkManager;

abstract class BasePrefs implements Prefs {
    @Override
    public void putInt(String key, int value) {
        putString(key, "" + value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        String valueStr = getString(key, null);
        if (null != valueStr) {
            try {
                // A stored value that is not a decimal int, such as "abc", is logged, and the
                // caller's default is returned.
                defaultValue = Integer.parseInt(valueStr);
            }catch (Exception e) {
                SdkManager.log("sp.getInt " + key + " exception: " + e.getMessage());
            }
        }
        return defaultValue;
    }

    @Override
    public void putBoolean(String key, boolean value) {
        putString(key, value ? "1" : "0");
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        String valueStr = getString(key, null);
        if (null != valueStr) {
            // Any stored string other than "1", including "true", reads as false.
            defaultValue = valueStr.equals("1");
        }
        return defaultValue;
    }
}
