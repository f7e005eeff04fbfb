/*
 * Static helpers for an Android app. They cover string and number conversion, logging that is
 * switched on by a flag, date formatting, network and storage checks, and queries over installed
 * packages. They also compare APK signatures by hashing the first certificate's public key
 * (getSignatureMd5, then md5, then toHex), start install, uninstall and share intents, bind images
 * through xUtils, and write a logged-in user's profile to InfoPrefs. The shared static state is
 * logTag and debugEnabled, which every log method reads, and a weakly held Calendar that
 * formatDate and getTodayDate both reuse. Set logTag and debugEnabled before logging, or the log
 * methods print nothing.
 */
package com.torlelia.tuiguang.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garletor.bean.AppInfo;
import com.garletor.bean.User;
import com.garletor.download.UserGame;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpEntityStreams;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.xutils.x;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * The suppression covers SimpleDateFormat being built without an explicit Locale, so every date
 * pattern here formats with the device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class AppUtils {

	private static final String LOG_TAG_NAME = "Utils";
	/**
	 * Shared by toUtf8Bytes and decodeUtf8; every Java platform must support UTF-8, so their
	 * UnsupportedEncodingException branches are fallbacks only.
	 */
	private static final String CHARSET_NAME = "UTF-8";

	public static String sharedString = "";

	/**
	 * Never returns null: a null string gives an empty array, and any encoding failure ends in an
	 * array as well.
	 */
	public static byte[] toUtf8Bytes(String string) {
		byte[] utf8Bytes = null;
		if (string == null) {
			utf8Bytes = new byte[0];
		} else {
			try {
				utf8Bytes = string.getBytes(CHARSET_NAME);
			} catch (UnsupportedEncodingException e) {
				// The fallback uses DataOutputStream.writeUTF, which emits modified UTF-8, where
				// NUL and supplementary characters are encoded differently from standard UTF-8. A
				// string whose encoding exceeds 65535 bytes makes writeUTF throw
				// UTFDataFormatException, an IOException, which yields an empty array.
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(baos);
					out.writeUTF(string);
					byte[] b = baos.toByteArray();
					baos.close();
					out.close();
					// first two bytes are string length
					utf8Bytes = new byte[b.length - 2];
					System.arraycopy(b, 2, utf8Bytes, 0, utf8Bytes.length);
				} catch (IOException e1) {
					utf8Bytes = new byte[0];
				}
			}
		}
		return utf8Bytes;
	}

	/**
	 * A null array maps to "", so callers never receive null.
	 */
	public static String bytesToString(byte[] data) {
		String newS = "";
		if (data != null) {
			newS = decodeUtf8(data, 0, data.length);
		}
		return newS;
	}

	/**
	 * A null array gives "". An offset or length outside the array makes the String constructor
	 * throw IndexOutOfBoundsException, which is not caught here.
	 */
	public static String decodeUtf8(byte[] bytes, int offset, int len) {
		String result = "";
		try {
			if (bytes != null) {
				result = new String(bytes, offset, len, CHARSET_NAME);
			}
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	/**
	 * Null, empty or unparsable input gives 0, for example " 42 " gives 42, "4.2" gives 0, and
	 * "3000000000" overflows int, throws, and gives 0.
	 */
	public static int toInt(String s) {
		int i = 0;
		if (!TextUtils.isEmpty(s)) {
			try {
				i = Integer.parseInt(s.trim(), 10);
			} catch (final NumberFormatException e) {
			}
		}
		return i;
	}

	/**
	 * Only null is screened first; "" reaches parseFloat, throws NumberFormatException and is
	 * turned into 0, while "1e3" parses to 1000.0.
	 */
	public static float toFloat(String s) {

		float i = 0f;
		if (s != null) {
			try {
				i = Float.parseFloat(s.trim());
			} catch (final NumberFormatException e) {
			}
		}

		return i;
	}

	/**
	 * Same contract as toFloat: null, empty, unparsable or out-of-range input returns 0.
	 */
	public static long toLong(String s) {

		long i = 0;
		if (s != null) {
			try {
				i = Long.parseLong(s.trim());
			} catch (final NumberFormatException e) {
			}
		}

		return i;
	}

	/**
	 * Set tag
	 */
	public static String logTag;

	/**
	 * Set if DEBUG been set
	 */
	public static boolean debugEnabled = false;

	/** The platform id from the manifest meta-data (SplashActivity sets it). */
	public static String platformId;

	/**
	 * Send a VERBOSE log message.
	 *
	 * @param msg The message you would like logged.
	 */
	public static void logVerbose(String msg) {
		// Every log helper is silent unless debugEnabled is true, and each writes under logTag,
		// which the caller must have set.
		if (debugEnabled) {
			Log.v(logTag, msg);
		}
	}

	public static void logVerbose(String msg, Throwable tr) {
		if (debugEnabled) {
			Log.v(logTag, msg, tr);
		}
	}

	/**
	 * Send a DEBUG log message.
	 *
	 * @param msg The message you would like logged.
	 */
	public static void logDebug(String msg) {
		if (debugEnabled) {
			Log.d(logTag, msg);
		}
	}

	public static void logDebug(String msg, Throwable tr) {
		if (debugEnabled) {
			Log.d(logTag, msg, tr);
		}
	}

	/**
	 * Send an INFO log message.
	 *
	 * @param msg The message you would like logged.
	 */
	public static void logInfo(String msg) {
		if (debugEnabled) {
			Log.i(logTag, msg);
		}
	}

	public static void logInfo(String msg, Throwable tr) {
		if (debugEnabled) {
			Log.i(logTag, msg, tr);
		}
	}

	/**
	 * Send a WARN log message.
	 *
	 * @param msg The message you would like logged.
	 */
	public static void logWarn(String msg) {
		if (debugEnabled) {
			Log.w(logTag, msg);
		}
	}

	public static void logWarn(String msg, Throwable tr) {
		if (debugEnabled) {
			Log.w(logTag, msg, tr);
		}
	}

	/**
	 * Send an ERROR log message.
	 *
	 * @param msg The message you would like logged.
	 */
	public static void logError(String msg) {
		if (debugEnabled) {
			Log.e(logTag, msg);
		}
	}

	public static void logError(String msg, Throwable tr) {
		if (debugEnabled) {
			Log.e(logTag, msg, tr);
		}
	}
	
	/**
	 * Reuses one Calendar across calls instead of allocating one each time; the date pattern is
	 * still built fresh per call.
	 */
	public static String formatDate(long timeInMillis) {
		// The weak reference lets the garbage collector drop the Calendar between calls, so it is
		// recreated whenever it has been cleared. getTodayDate shares the same instance.
		if(calendarRef == null || calendarRef.get() == null) {
			calendarRef = new WeakReference<Calendar>(Calendar.getInstance());
		}
		 Calendar calendar = calendarRef.get();
		 calendar.setTimeInMillis(timeInMillis);
		 // Formats in the default time zone, so timeInMillis 0 gives 1970-01-01 in a UTC zone but
		 // 1969-12-31 in zones behind UTC.
		 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 return simpleDateFormat.format(calendar.getTime());
	}
	
	private static WeakReference<Calendar> calendarRef;
	
	/**
	 * Today's date; the shared Calendar is set to now first, as formatDate leaves its own time in it.
	 */
	public static String getTodayDate() {
		if(calendarRef == null || calendarRef.get() == null) {
			calendarRef = new WeakReference<Calendar>(Calendar.getInstance());
		}
		Calendar calendar = calendarRef.get();
		calendar.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(calendar.getTime());
	}
	
	/**
	 * Is any network of the device in the connected state.
	 *
	 * @param context
	 * @return boolean Returns the network connection status.
	 */
	public static boolean isNetworkConnected(Context context) {

		// Any exception, including a NullPointerException from a null context, is printed and the
		// method reports false.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				Log.w(LOG_TAG_NAME, "couldn't get connectivity manager");
			} else {
				// Scans every known network, not just the active one, and returns true on the
				// first one in the CONNECTED state.
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (NetworkInfo anInfo : info) {
						if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean hasActiveNetwork(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null) {
	        NetworkInfo info = cm.getActiveNetworkInfo();
	        if (info != null) {
	            info.getType();
	        }
	    }
	    return false;
	}
	
	

	/**
	 * Formats to minute precision in the default zone; seconds and milliseconds are dropped.
	 */
	public static String formatDateTime(long timeInMillis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(timeInMillis));
	}

	/**
	 * Copies in 8 KiB chunks until read signals end of stream, which it does with -1.
	 */
	public static void copyStream(InputStream is, FileOutputStream fos) throws IOException {

		final int buffer_size = 8 * 1024;
		byte[] bytes = new byte[buffer_size];
		while (true) {
			int count = is.read(bytes);
			if (count <= 0) {
				break;
			}
			fos.write(bytes, 0, count);
		}
		// Both streams are closed only after a complete copy; if read or write throws, the
		// exception propagates with the streams still open, so the caller must close them.
		is.close();
		fos.close();
	}

	/**
	 * Returns null when the response has no entity or when reading it fails; failures are logged
	 * only through logDebug.
	 */
	public static String getResponseString(HttpResponse response) {
		String result = null;
		if (response.getEntity() != null) {
			try {
				result = EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				logDebug("getStringResponse meet ParseException", e);
			} catch (IOException e) {
				logDebug("getStringResponse meet IOException", e);
			}
		}
		return result;
	}

	/**
	 * Returns null when there is no entity or when HttpEntityStreams throws IllegalStateException
	 * or IOException; the caller owns and must close a non-null stream.
	 */
	public static InputStream getResponseStream(HttpResponse response) {
		InputStream stream = null;
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {
				stream = HttpEntityStreams.getInputStream(entity);
			} catch (IllegalStateException e) {
				logDebug("getInputStreamResponse meet IllegalStateException", e);
			} catch (IOException e) {
				logDebug("getInputStreamResponse meet IOException", e);
			}
		}
		return stream;
	}

	/**
	 * Each child fades from transparent to opaque over 50 ms while sliding down from one of its
	 * own heights above its place into position over 100 ms.
	 */
	public static LayoutAnimationController createLayoutAnimation() {
		final long duration = 50L;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(2 * duration);
		set.addAnimation(animation);
		// The 0.5 delay is a fraction of the set's duration, so successive children start
		// staggered rather than all at once.
		return new LayoutAnimationController(set, 0.5f);
	}

	/**
	 * Returns packages without ApplicationInfo.FLAG_SYSTEM, minus the one whose name ImageLoader's
	 * instance reports.
	 */
	public static List<PackageInfo> getNonSystemPackages(Context context) {
		PackageManager pm = context.getPackageManager();
		ImageLoader instance = ImageLoader.getInstance(context);
		// If this name were null, the equals call below would throw NullPointerException.
		String excludedPackage = instance.getPackageName();
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		List<PackageInfo> result = new ArrayList<PackageInfo>();

		for (PackageInfo info : installedPackages) {
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				if (!excludedPackage.equals(info.packageName)) {
					result.add(info);
				}
			}
		}
		return result;
	}

	/**
	 * Returns every installed package, system ones included, and as a side effect hands their
	 * names to ImageLoader.
	 */
	public static List<PackageInfo> getInstalledPackagesReported(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		List<PackageInfo> result = new ArrayList<PackageInfo>();
		ArrayList<String> packNameList = new ArrayList<String>();

		for (PackageInfo info : installedPackages) {
			result.add(info);
			packNameList.add(info.packageName);
		}
		ImageLoader instance = ImageLoader.getInstance(context);
		// The name list has the same order and size as the returned list.
		instance.setInstalledPackages(packNameList);
		return result;
	}
	
	
	/**
	 * A label and icon are loaded for every package before the system-flag test, so system apps
	 * pay that cost even though they are dropped.
	 */
	public static List<AppInfo> getUserApps(Context context) {
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> packages = manager.getInstalledPackages(0);
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			AppInfo tmpInfo = new AppInfo();
			tmpInfo.appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
			tmpInfo.packageName = packageInfo.packageName;
			tmpInfo.versionName = packageInfo.versionName;
			tmpInfo.versionCode = packageInfo.versionCode;
			tmpInfo.appIcon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());

			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				appInfos.add(tmpInfo);
			}
		}
		return appInfos;
	}

	/**
	 * True only when both paths are non-empty and both signature hashes are equal; the elapsed
	 * time is logged at verbose level.
	 */
	public static boolean isSameSignature(String localFile, String otherFile) {
		boolean result = false;
		long startTime = System.currentTimeMillis();
		if (!TextUtils.isEmpty(localFile) && !TextUtils.isEmpty(otherFile)) {
			String localSignatureMd5 = getSignatureMd5(localFile);
			String otherSignatureMd5 = getSignatureMd5(otherFile);
			logVerbose("compareFileWithSignature total time is " + (System.currentTimeMillis() - startTime));
			// The empty check means two files whose signatures can't be read, each giving "",
			// never count as a match.
			if (!TextUtils.isEmpty(localSignatureMd5) && localSignatureMd5.equals(otherSignatureMd5)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns the MD5 of the first certificate on AndroidManifest.xml, or "" when the entry is
	 * missing, unsigned or an IOException occurs.
	 */
	public static String getSignatureMd5(String file) {
		try {
			JarFile jarFile = new JarFile(file);
			JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
			if (jarEntry != null) { // the entry must be read fully before its certificates are available
				InputStream is = jarFile.getInputStream(jarEntry);
				byte[] readBuffer = new byte[8 * 1024];
				while ((is.read(readBuffer)) > 0) {
				}
				is.close();
			}
			// Guards the case where the archive has no manifest entry, so getCertificates is never
			// called on null.
			Certificate[] certs = jarEntry == null ? null : jarEntry.getCertificates();
			if (null != certs && certs.length > 0) {
				// Only the first certificate is compared, and what gets hashed is the string form
				// of its public key, not the encoded certificate.
				return md5(String.valueOf(certs[0].getPublicKey()));
			}
		} catch (IOException e) {
			logWarn("occur IOException when get file signature", e);
		}
		return "";
	}

	/**
	 * Gives 32 lowercase hex characters; a null message throws NullPointerException.
	 */
	public static String md5(String message) {
		String result = "";
		try {
			byte[] bytes = message.getBytes("utf8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes, 0, bytes.length);
			bytes = md.digest();
			result = toHex(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first.
	 */
	private static String toHex(byte[] buffer) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < buffer.length; i++) {
			for (int j = 1; j >= 0; --j) {
				// The 0xF mask discards sign extension, so k always lies in 0..15; for byte 0x3F,
				// j=1 gives 3, written as '3', and j=0 gives 15, written as 'f'.
				int k = buffer[i] >>> (4 * j) & 0xF;
				if (k >= 0 && k <= 9) {
					sb.append((char) (k + '0'));
				} else {
					sb.append((char) (k + 'a' - 10));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Readable covers both mounted and mounted-read-only states; writable below accepts mounted
	 * only.
	 */
	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) || Environment.MEDIA_MOUNTED.equals(state);
	}

	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * The makeText text is a placeholder; the shown message comes from the inflated toast_view
	 * layout, which must contain a TextView with id text.
	 */
	public static void showToast(Context context, String message, boolean showLong) {
		Toast mToast = showLong ? Toast.makeText(context, "", Toast.LENGTH_LONG) : Toast.makeText(context, "",
				Toast.LENGTH_SHORT);
		View toastView = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		TextView text = (TextView) toastView.findViewById(R.id.text);
		text.setText(message);
		mToast.setView(toastView);
		mToast.show();
	}

	/**
	 * This puts the query params in the URI in a map of key-value
	 * 
	 * @return map of key-value, or null if a param has no '='
	 */
	public static HashMap<String, String> parseQueryParams(Uri uri) {
		// A URI with no query gives an empty map; duplicate keys keep the last value.
		HashMap<String, String> result = new HashMap<String, String>();
		String query = uri.getQuery();
		if (query == null) {
			return result;
		}
		String[] params = query.split("&");
		for (String param : params) {
			// One parameter without '=' discards everything and returns null; an empty query
			// string splits into one empty parameter, so it also returns null.
			if (param.indexOf("=") == -1) {
				result = null;
				break;
			}
			// The -1 limit keeps trailing empty parts, so "a=" maps a to "", while "a=b=c" maps a
			// to "b" and drops "c".
			String[] paramTuple = param.split("=", -1);
			result.put(paramTuple[0], paramTuple[1]);
		}
		return result;
	}	
	
	/**
	 * Returns a proxy only when the active, available network is mobile and a default proxy host
	 * is configured; on Wi-Fi or with no network it returns null.
	 */
	public static HttpHost getProxyHost(Context context) {
		HttpHost proxyHost = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			int networkType = activeNetworkInfo.getType();
			if (networkType == ConnectivityManager.TYPE_MOBILE) {
				String proxyHostName = Proxy.getDefaultHost();
				int proxyPort = Proxy.getDefaultPort();
				if (proxyHostName != null) {
					proxyHost = new HttpHost(proxyHostName, proxyPort, "http");
				}
			}
		}
		return proxyHost;
	}
	
	public static void installApk(Context context, File apkFile) {
		// The context is cast to ContextWrapper to start the activity, so it must be an Activity,
		// Service or Application; a missing file shows a short toast instead.
		if (apkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			((ContextWrapper) context).startActivity(intent);
		} else {
			showToast(context, context.getString(R.string.install_fail_file_not_exist), false);
		}
	}

	/**
	 * NEW_TASK lets the uninstall screen start from a non-Activity context.
	 */
	public static void uninstallApp(Context context, String packageNameStr) {
		Uri packageURI = Uri.parse("package:" + packageNameStr);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(uninstallIntent);
	}
	
	/**
	 * Returns null when PackageManager can't parse the archive.
	 */
	public static HashMap<String, Object> getApkInfo(Context context, File apkFile) {
		PackageManager pMgr = context.getPackageManager();
		String apkAbsPath = apkFile.getAbsolutePath();
		PackageInfo pkgInfo = pMgr.getPackageArchiveInfo(apkAbsPath, PackageManager.GET_ACTIVITIES);
		if (pkgInfo == null) {
			return null;
		}
		ApplicationInfo appInfo = pkgInfo.applicationInfo;
		// Pointing both source paths at the archive lets getApplicationIcon load the icon from the
		// file even though the package isn't installed.
		pkgInfo.applicationInfo.sourceDir = apkAbsPath;
		pkgInfo.applicationInfo.publicSourceDir = apkAbsPath;
		Drawable apkIcon = pMgr.getApplicationIcon(appInfo);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Despite its key name, this entry holds a Drawable, not a URL.
		map.put("icon_url", apkIcon);
		map.put("name", apkFile.getName());
		map.put("info", apkAbsPath);
		map.put("product_description", apkFile.getAbsolutePath());
		map.put("pay_category", 1);
		map.put("place_holder", false);
		return map;
	}

	/**
	 * Returns false on failure or on any exception, such as a null path.
	 */
	public static boolean deleteFile(String file) {
		boolean result = false;
		try {
			File localFile = new File(file);
			if (localFile.delete())
				result = true;
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Shows a short toast whose text depends on whether deleteFile succeeded.
	 */
	public static void deleteInstallPackage(Context context, String fileName) {
		if (deleteFile(fileName)) {
			AppUtils.showToast(context, "已为您删除安装包!", false);
		} else {
			AppUtils.showToast(context, "删除安装包失败!", false);
		}
	}
	
	/**
	 * Uses decimal units, e.g. 500000 of 3500000 leaves 3000000, which is not above 1000000, so it
	 * shows "3000.00" with K. 1500 remaining shows "1.50" with K, and a negative remainder is
	 * clamped to 0 B.
	 */
	public static String formatRemainBytes(Context context, float current, float total) {
		float remaining = (total - current);
		remaining = remaining > 0 ? remaining : 0;
		if (remaining > 1000 * 1000) {
			return context.getString(R.string.download_remain_bytes, String.format("%.02f", remaining / 1000000f), "M");
		}
		if (remaining > 1000) {
			return context.getString(R.string.download_remain_bytes, String.format("%.02f", remaining / 1000f), "K");
		}
		// Below 1001 bytes the count is truncated to a whole number of bytes.
		return context.getString(R.string.download_remain_bytes, (int) remaining, "B");
	}
	
	/**
	 * True once strictly more than 86,400,000 ms have passed since ImageLoader's last refresh
	 * time.
	 */
	public static boolean isDailyRefreshDue(Context context) {
		long duration = 24 * 60 * 60 * 1000L;
		return System.currentTimeMillis() - ImageLoader.getInstance(context).getLastRefreshTime() > duration;
	}
	
	public static void formatTwoStrings(Context context, String... params) {
		String result = "";
		if (params != null && params.length == 2) {
			result = String.format("%s - %s", params[0], params[1]);
		}
	}	
	
	public static String readLogcat() {
		BufferedReader bufferedReader = null;
		try {
			// The -d flag makes logcat dump its buffer and exit, so the read loop below ends; the
			// last argument is a tag filter at verbose level.
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "\u673a\u950b\u5e02\u573a:v" });
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder logOutputStringBuilder = new StringBuilder();

			String line;
			String separator = System.getProperty("line.separator");
			// Every line, the last included, is followed by the platform line separator; an
			// IOException returns "" and the reader is closed in finally.
			while ((line = bufferedReader.readLine()) != null) {
				logOutputStringBuilder.append(line);
				logOutputStringBuilder.append(separator);
			}
			return logOutputStringBuilder.toString();
		} catch (IOException e) {
			return "";
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Deletes direct entries of the system download cache and of this app's cache directory;
	 * listFiles returns null when a directory can't be listed.
	 */
	public static void clearCacheFiles(Context context) {
		File[] downloadCacheFiles = Environment.getDownloadCacheDirectory().listFiles();
		if (downloadCacheFiles != null) {
			for (File file : downloadCacheFiles) {
				// File.delete fails on non-empty directories, and the results are ignored, so
				// nested content can remain.
				file.delete();
			}
		}
		// clear the app cache directory
		File[] webViewCacheFiles = context.getCacheDir().listFiles();
		if (webViewCacheFiles != null) {
			for (File file : webViewCacheFiles) {
				file.delete();
			}
		}
	}
	
	/**
	 * Matches non-system apps by label against the game's name and returns true when the
	 * versionName differs in any way; the two versions are not ordered.
	 */
	public static boolean hasNewerVersionInstalled(Context context, UserGame game) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : installedPackages) {
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				String label = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
				if (label.equals(game.getGame().getName())
						&& !packageInfo.versionName.equals(game.getGame().getVersion())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Passed to requestPermissions by requestReadSmsPermission and getImei, and returned to the
	 * activity's onRequestPermissionsResult.
	 */
	public static final int PERMISSION_REQUEST_CODE = 42;
	
	public static boolean openQqGroup(String key, Context context){
		Intent intent = new Intent();
		String param = InfoPrefs.getString(context, "QQ_GROUP", "");
		// A non-empty stored QQ_GROUP value takes precedence over the key argument.
		if(TextUtils.isEmpty(param)){
			intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		}else{
			intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + param));
		}
        try {
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
	}
	
	/**
	 * The result is truncated, so 10 dp at density 1.5 gives 15 px, and 0.3 dp at density 1.0
	 * gives 0.
	 */
	public static int dpToPx(Context context, float dp) {
	    Resources r = context.getResources();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
	
	/**
	 * Only the active network's type is checked; its connection state is not.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		boolean isWifi = false;
		if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			isWifi = true;
		}
		return isWifi;
	}
	
	/***
	 * format double number,delete 0 behind the point
	 */
	public static String formatNumber(double number) {
		// Whole values drop the decimal part, so 3.0 gives "3", while 2.5 rounds to 3, differs by
		// 0.5 and stays "2.5".
		long tempLong = Math.round(number);
		double tempDouble = tempLong;
		double deviation = tempDouble - number;
		if (deviation == 0) {
			return String.valueOf((long) number);
		}
		return String.valueOf(number);
	}
	
	/**
	 * 检测是否有emoji表情
	 */
	public static boolean containsEmoji(String source) {
		// Two supplementary-plane ranges written as surrogate pairs plus one BMP range; the
		// pattern is recompiled on every call, and a null source throws.
		Pattern compile = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
		return compile.matcher(source).find();
	}
	
	/**
	 * Binds a circular, uncropped image sized scale dp square, with sign_1 shown while it loads;
	 * any exception is printed and the view is left unchanged.
	 */
	public static void loadImage(int scale, ImageView imageView, String url) {
		try {
			ImageOptions options = new ImageOptions.Builder()
					.setLoadingDrawableId(R.drawable.sign_1)
					.setSize(DensityUtil.dip2px(scale), DensityUtil.dip2px(scale)).setCrop(false).setCircular(true).build();
			x.image().bind(imageView, url, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadImage but with 6 dp rounded corners and a caller-chosen loading drawable.
	 */
	public static void loadImageWithPlaceholder(int scale, ImageView imageView, String url, int res) {
		try {
			ImageOptions options = new ImageOptions.Builder()
					.setLoadingDrawableId(res)
					.setSize(DensityUtil.dip2px(scale), DensityUtil.dip2px(scale)).setCrop(false).setRadius(DensityUtil.dip2px(6f)).build();
			x.image().bind(imageView, url, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks only when the permission is missing; the answer arrives later through the activity's
	 * permission callback.
	 */
	public static void requestReadSmsPermission(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_SMS }, PERMISSION_REQUEST_CODE);
		}
	}
	
	/**
	 * Writes each field under its fixed InfoPrefs key, one write per call. A null user throws on
	 * the first getter, and a getter that throws leaves earlier keys already written.
	 */
	public static void saveUserInfo(Context context, User user, String username) {
		InfoPrefs.putString(context, "userName", username);
		InfoPrefs.putInt(context, "u", user.getId());
		InfoPrefs.putString(context, "t", user.getToken());
		InfoPrefs.putString(context, "mobile", user.getMobile());
		InfoPrefs.putString(context, "email", user.getEmail());
		InfoPrefs.putString(context, "idCardNumber", user.getIdCardNumber());
		InfoPrefs.putString(context, "name", user.getName());
		InfoPrefs.putString(context, "inviteCode", user.getInviteCode());
		InfoPrefs.putString(context, "gender", user.getGender());
		InfoPrefs.putString(context, "alipay", user.getAlipay());
		InfoPrefs.putString(context, "nicheng", user.getNikename());
		InfoPrefs.putString(context, "photo", user.getPhoto());
		InfoPrefs.putString(context, "qq", user.getQq());
		InfoPrefs.putBoolean(context, "isPaypwd", user.isIspaypwd());
		InfoPrefs.putBoolean(context, "ispassword", user.isPassword());
		InfoPrefs.putBoolean(context, "userQuestion", user.isUserQuestion());
		InfoPrefs.putBoolean(context, "newRegist", user.isNewRegist());
		// These two flags are set to true on every save, whatever the user object holds.
		InfoPrefs.putBoolean(context, "isLoginApp", true);
		InfoPrefs.putBoolean(context, "hongBao", true);
	}
	
	public static String getImei(Activity activity) {
        // Returns "" if reading the id throws, and can return null if getDeviceId itself returns
        // null.
        String result = "";
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// The permission request is asynchronous, so getDeviceId below runs before the user
			// answers; without the permission it throws, and the catch yields "".
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_PHONE_STATE }, AppUtils.PERMISSION_REQUEST_CODE);
		}
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
