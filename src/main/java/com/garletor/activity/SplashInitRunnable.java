/*
 * Background task body that stores the splash activity's installed-app list in the shared
 * MyApp.installedApps field.
 */
package com.garletor.activity;

import com.garletor.app.MyApp;

class SplashInitRunnable implements Runnable {
    final SplashActivity activity;

    SplashInitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyApp.installedApps = this.activity.getInstalledApps();
    }
}
