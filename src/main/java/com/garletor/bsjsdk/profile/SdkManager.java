/*
 * Holds process-wide SDK state in static fields: two Prefs stores, a market-app flag and a debug
 * flag that gates logging. init must run before the getters return stores and before log prints
 * anything. It builds both stores on the application context and reads the debuggable flag from
 * the package info.
 */
package com.garletor.bsjsdk.profile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.garletor.bsjsdk.channel.ChannelHelper;
import com.garletor.bsjsdk.profile.prefs.FallbackPrefs;
import com.garletor.bsjsdk.profile.prefs.Prefs;
import com.garletor.bsjsdk.profile.prefs.SharedPrefs;

public final class SdkManager {
    public static Boolean getMarketApp() {
        return marketApp;
    }

    public static Prefs getLocalPrefs() {
        return localPrefs;
    }
    public static Prefs getInnerPrefs() {
        return innerPrefs;
    }

    public static void init(Context ctx, boolean currIsMarketApp) {
        // Using the application context keeps the stores from holding on to an Activity.
        ctx = ctx.getApplicationContext();
        marketApp = currIsMarketApp;
        innerPrefs = new FallbackPrefs();
        localPrefs = new SharedPrefs();
        innerPrefs.init(ctx);
        localPrefs.init(ctx);

        try {
            // Logging is on only when the installed package is debuggable; any lookup failure
            // turns it off.
            debugMode = (0 != (ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ex){
            debugMode = false;
        }

        if (marketApp) {
            ChannelHelper.getChannelInfo(ctx);
        }

        SdkManager.log("currentIsMarketApp = " + marketApp);
    }

    public static void log(String message) {
        if (!debugMode || message == null || message.length() == 0)
            return;

        Log.i("", message);
    }

    private static Boolean marketApp = false;

    private static Prefs localPrefs = null;
    private static Prefs innerPrefs = null;

    private static boolean debugMode = false;
}
