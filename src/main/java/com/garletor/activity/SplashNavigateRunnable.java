/*
 * Chooses where the splash screen goes next and then finishes it. When the stored version differs
 * from versionName, it resets the notification and network preferences to their defaults, stores
 * the new version and opens Whatsnew. Otherwise it opens HomeTabActivity and passes extraMap when
 * one is present.
 */
package com.garletor.activity;

import android.content.Intent;

import com.garletor.util.InfoPrefs;

class SplashNavigateRunnable implements Runnable {
    final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String oldVersion = InfoPrefs.getString(activity, "version", "");
        Intent intent = new Intent();
        if (!activity.versionName.equals(oldVersion)) {
            InfoPrefs.putBoolean(activity, "isFirst", false);
            InfoPrefs.putBoolean(activity, "isWlan", true);

            InfoPrefs.putBoolean(activity, "openSystemMessage", true);
            InfoPrefs.putBoolean(activity, "openGameMessage", true);
            InfoPrefs.putBoolean(activity, "openFristCard", true);
            InfoPrefs.putBoolean(activity, "openFriend", true);
            InfoPrefs.putBoolean(activity, "openRebeatDraw", true);

            InfoPrefs.putString(activity, "version", activity.versionName);
            intent.setClass(activity, Whatsnew.class);
        } else {
            // Only the returning-version path sets xuanYao.
            InfoPrefs.putBoolean(activity, "xuanYao", true);
            intent.setClass(activity, HomeTabActivity.class);
            if (activity.extraMap != null) {
                intent.putExtra("extra.home.data", activity.extraMap);
            }
        }
        // Finishing after the start removes the splash from the back stack, so pressing Back on
        // the next screen does not return here.
        activity.startActivity(intent);
        activity.finish();
    }
}
