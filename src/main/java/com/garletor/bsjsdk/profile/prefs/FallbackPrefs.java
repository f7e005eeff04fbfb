/*
 * Chooses one backing store at init time and routes every Prefs call to it. The content-provider
 * store is used when its availability probe succeeds; otherwise a private SharedPreferences file
 * is used. The choice stays fixed after init. Provider calls are wrapped so that exceptions are
 * logged and the getters fall back to their default or false. Fallback calls go straight to the
 * SharedPreferences store.
 */
package com.garletor.bsjsdk.profile.prefs;

import android.content.Context;

import com.garletor.bsjsdk.profile.SdkConstants;
import com.garletor.bsjsdk.profile.SdkManager;
import com.garletor.bsjsdk.profile.ContentProvider.ProviderPrefs;

import java.util.Map;

public final class FallbackPrefs extends BasePrefs {
    @Override
    public void init(Context ctx) {
        try {
            providerPrefs = new ProviderPrefs();
            providerPrefs.init(ctx);
            // An unreachable provider, or any exception during its setup, leaves providerPrefs
            // null, which selects the fallback.
            if (!providerPrefs.isAvailable())
                providerPrefs = null;
        } catch(Exception e) {
            SdkManager.log("spLocal.init exception: " + e.getMessage());
            providerPrefs = null;
        }

        if (null == providerPrefs) {
            // fallbackPrefs is created only on this path, so it stays null whenever the provider
            // was chosen.
            fallbackPrefs = new InnerSharedPrefs();
            fallbackPrefs.init(ctx);
        }
    }

    @Override
    public void putString(String key, String value) {
        if (null == providerPrefs) {
            fallbackPrefs.putString(key, value);
        }
        else {
            try {
                providerPrefs.put(key, value);
            }catch (Exception e) {
                SdkManager.log("putString " + key + " exception: " + e.getMessage());
            }
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (null == providerPrefs) {
            return fallbackPrefs.getString(key, defaultValue);
        }
        try {
            Map.Entry<String, String> entry = providerPrefs.getEntry(key);
            // A stored null value is returned as null rather than replaced by defaultValue,
            // because the entry exists.
            if (null != entry)
                return entry.getValue();
        }catch (Exception e) {
            SdkManager.log("getString " + key + " exception: " + e.getMessage());
        }
        return defaultValue;
    }

    @Override
    public void remove(String key) {
        if (null == providerPrefs) {
            fallbackPrefs.remove(key);
        }
        else {
            try {
                providerPrefs.remove(key);
            }catch (Exception e) {
                SdkManager.log("sp.remove " + key + " exception: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean contains(String key) {
        if (null == providerPrefs) {
            return fallbackPrefs.contains(key);
        }
        try {
            if (null != providerPrefs.getEntry(key))
                return true;
        } catch (Exception e) {
            SdkManager.log("sp.contains " + key + " exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Same SharedPreferences wrapper as SharedPrefs, but opened on the inner file name instead of
     * the local one.
     */
    private static final class InnerSharedPrefs extends SharedPrefs {
        @Override
        public void init(Context ctx) {
            try {
                prefs = ctx.getApplicationContext().getSharedPreferences(SdkConstants.PrefsNames.innerPrefsName, Context.MODE_PRIVATE);
            } catch (Exception e) {
                SdkManager.log("spLocal.init exception: " + e.getMessage());
            }
        }
    }

    /**
     * After init, exactly one of these two fields is non-null.
     */
    private ProviderPrefs providerPrefs;
    private Prefs fallbackPrefs;

}
