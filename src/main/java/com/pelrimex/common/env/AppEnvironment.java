/*
 * Holds process-wide static state shared by the rest of the app: display metrics, the current
 * activity, network status, the report flag and lazily derived values. The path, device-id and
 * version getters read activity, so it must be set before they can produce results. The data and
 * temp paths, the SD card root, the device id and the version name are cached after the first
 * successful lookup. Data and temp paths prefer a package-named folder on external storage and
 * otherwise use the app's private directory, with separate cache entries for the forced and
 * unforced variants.
 */
package com.pelrimex.common.env;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelrimex.common.env.CommonConstants.NetworkStatus;
import com.pelrimex.common.util.PathUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 应用程序全局环境常量类，用于保存一些环境常量。
 */
public class AppEnvironment {
    /**
     * 当前应用程序运行模式，true为调试模式，false为普通模式，缺省为false。
     */
    public static boolean debugMode = false;

    /**
     * 当前屏幕缩放比例，默认为-1。
     */
    public static float scale = -1;

    /**
     * 当前屏幕像素密度，默认为-1。
     */
    public static float pixelDensity = -1;

    /**
     * 当前屏幕默认字体像素密度，默认为-1。
     */
    public static float fontScale = -1;

    /**
     * 当前主Activity对象。
     */
    public static Activity activity = null;

    /**
     * 数据目录名。
     */
    private static final String DATA_DIR_NAME = "PelrimexData";

    /**
     * 临时目录名。
     */
    private static final String TEMP_DIR_NAME = "PelrimexTemp";

    /**
     * SD卡根目录地址。
     */
    private static String sdcardRoot = null;

    /**
     * 当前网络状态。默认为未知。
     */
    public static NetworkStatus networkStatus = NetworkStatus.Unknown;

    /**
     * 是否启用Report
     */
    private static boolean reportEnabled = true;

    /**
     * 启动时间。
     */
    public static long startTime = -1;

    /**
     * 设备唯一标识。
     */
    private static String deviceId = null;

    /**
     * 缓存用路径。
     */
    private static final HashMap<String, String> pathCache = new HashMap<String, String>();

    /**
     * 版本名称。
     */
    private static String versionName = null;

    /**
     * 获得配置目录地址。
     *
     * @param isForceUseAppPath 如果需要使用应用程序目录，即使SD卡好用下也不使用，而是强制使用，则可以设置此参数为true
     * @return 应用程序配置目录地址
     */
    public static String getDataPath(boolean... isForceUseAppPath) {
        // Forcing is turned on only by a non-empty varargs array whose first element is true;
        // getDataPath() and getDataPath(false) both give false.
        boolean forceUse = false;
        if (isForceUseAppPath != null && isForceUseAppPath.length > 0 && isForceUseAppPath[0]) {
            forceUse = isForceUseAppPath[0];
        }
        String configPath = null;
        // The cache key joins the directory name and the flag, e.g. "PelrimexDatafalse" or
        // "PelrimexDatatrue", so the two variants are cached separately.
        if (pathCache.containsKey(DATA_DIR_NAME + forceUse)) {
            configPath = pathCache.get(DATA_DIR_NAME + forceUse);
        } else if (activity == null) {
            // Nothing is cached on this branch, so null is returned now, and a later call made
            // after activity is set computes the path.
            Log.e(CommonConstants.Strings.LOG_TAG, "没有启动Activity时无法确定AppDataPath，请确认每一个类继承自AdBaseActivity");
        } else {
            // getDir yields the private app directory. This stays the result when forcing is on or
            // when no external root is found.
            configPath = activity.getApplication().getDir(DATA_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
            if (!configPath.endsWith(File.separator)) {
                configPath = configPath + File.separator;
            }
            // Unforced calls replace it with a path that combines the external root, the package
            // name and the directory name, whenever getSdcardPath returns non-null.
            if (!forceUse) {
                String sdcardPath = getSdcardPath();
                if (sdcardPath != null) {
                    configPath = PathUtils.combinePath(sdcardPath, activity.getPackageName(), DATA_DIR_NAME);
                }
            }
            // The first computed path is kept for the life of the process, so later changes in
            // storage state are not reflected under this key.
            pathCache.put(DATA_DIR_NAME + forceUse, "" + configPath);
        }

        return configPath;
    }

    /**
     * 获得临时目录地址。
     *
     * @param isForceUseAppPath 如果需要使用应用程序目录，即使SD卡好用下也不使用，而是强制使用，则可以设置此参数为true
     * @return 应用程序临时目录地址。
     */
    public static String getTempPath(boolean... isForceUseAppPath) {
        // Same flow as getDataPath but for TEMP_DIR_NAME, giving cache keys "PelrimexTempfalse"
        // and "PelrimexTemptrue".
        boolean forceUse = false;
        if (isForceUseAppPath != null && isForceUseAppPath.length > 0 && isForceUseAppPath[0]) {
            forceUse = isForceUseAppPath[0];
        }
        String tmpPath = null;
        if (pathCache.containsKey(TEMP_DIR_NAME + forceUse)) {
            tmpPath = pathCache.get(TEMP_DIR_NAME + forceUse);
        } else if (activity == null) {
            Log.e(CommonConstants.Strings.LOG_TAG, "没有启动Activity时无法确定AppTmpPath，请确认每一个类继承自AdBaseActivity");
        } else {
            tmpPath = activity.getApplication().getDir(TEMP_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
            if (!tmpPath.endsWith(File.separator)) {
                tmpPath = tmpPath + File.separator;
            }
            if (!forceUse) {
                String sdcardPath = getSdcardPath();
                if (sdcardPath != null) {
                    tmpPath = PathUtils.combinePath(sdcardPath, activity.getPackageName(), TEMP_DIR_NAME);
                }
            }
            pathCache.put(TEMP_DIR_NAME + forceUse, "" + tmpPath);
        }
        return tmpPath;
    }

    /**
     * 获得SD卡根目录，如果SD卡不可用，则返回null。
     *
     * @return SD卡根目录
     */
    public static String getSdcardPath() {

        // A cached root is returned without checking again whether storage is still mounted.
        if (sdcardRoot != null) {
            return sdcardRoot;
        }
        String sdcard = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            sdcardRoot = sdcard.endsWith(File.separator) ? sdcard : sdcard + File.separator;
        }

        // When storage is not reported as mounted, a fixed conventional path is tried instead.
        if (sdcard == null) {
            sdcard = "/mnt/sdcard/";
        }

        File dir = new File(sdcard);
        // If the chosen directory does not exist, null is returned. On the unmounted branch
        // nothing is cached, so the next call checks again.
        if (!dir.exists()) {
            return null;
        } else {
            sdcardRoot = sdcard;
            return sdcardRoot;
        }
    }

    /**
     * 当前网络是否正常。
     *
     * @return 如果为true则代表当前网络正常，反之则不正常。
     */
    public static boolean isNetworkOk() {
        // Only Ok counts as working; None and the default Unknown both give false.
        return networkStatus == NetworkStatus.Ok;
    }

    /**
     * Read by AdPanel.setAdVisible; the flag starts as true.
     */
    public static boolean getReportEnabled() {
        return reportEnabled;
    }

    public static void setReportEnabled(boolean reportEnabled) {
        // The new value applies from the next setAdVisible call on; slot heights that are already
        // set stay as they are.
        AppEnvironment.reportEnabled = reportEnabled;
    }

    /**
     * 获得设备唯一标识。
     *
     * @return 设备唯一标识、失败为空
     */
    public static String getDeviceId2() {
        // A non-null id is cached for the rest of the process.
        if (deviceId != null) {
            return deviceId;
        }
        // Without an activity there is no system service to ask, so null is returned and nothing
        // is cached.
        if (activity == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id is tried first; if it is null, the secure ANDROID_ID setting is
        // used instead.
        deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 获得当前应用程序的版本名称。
     *
     * @return 版本名称
     */
    public static String getVersionName() {
        // The name is read from the package info on the first call and cached; activity must be
        // non-null at that point.
        if (versionName == null) {
            try {
                versionName = (activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0)).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // On lookup failure a fixed fallback name is cached, so later calls return it
                // without trying again.
                versionName = "4.5";

                Log.w(CommonConstants.Strings.LOG_TAG, "无法获取到当前应用程序的版本名称，请重启后再试！", e);
            }
        }

        return versionName;
    }

    /**
     * 获得当前应用程序的版本号。
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        // Unlike the name, the code is not cached: it is read from the package manager on every
        // call, and 0 is returned if the lookup fails.
        int versionCode = 0;
        try {
            versionCode = (activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0)).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(CommonConstants.Strings.LOG_TAG, "无法获取到当前应用程序的版本号，请重启后再试！", e);
        }

        return versionCode;
    }
}
