/*
 * Plain holder with public mutable fields for one installed app. MyApp.installedApps keeps a list
 * of these.
 */
package com.garletor.bean;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the device.
 */
public class AppInfo {
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public Drawable appIcon;
}
