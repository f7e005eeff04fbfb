/*
 * Shows a splash screen, starts a background initialisation runnable and a network request with
 * code 131, and reads a platform id from manifest metadata. When the request succeeds, onResponse
 * parses the reply with Gson and stores icon URLs, group contacts and a version flag in InfoPrefs.
 * It also decodes a Base64 key into PayConfig.publicKey. Only a non-empty key leads to
 * startMainAfterDelay, which posts navigation after 2000 ms; a failed request shows a toast and
 * closes the screen.
 */
package com.garletor.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;

import com.garletor.bean.AppInfo;
import com.garletor.bean.MsgSystemPic;
import com.garletor.loading.PayConfig;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 启动界面
 * 
 */
public class SplashActivity extends Activity implements HttpCallbacks.HttpCallback {

	/**
	 * Static, so other classes can read it; it is overwritten from AppUtils.getImei on each
	 * onCreate.
	 */
	public static String channel;
	HashMap<String, Object> extraMap;
	String versionName = "";
	public static final int REQUEST_CODE = 42;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_layout);
		channel = AppUtils.getImei(this);
		// The init runnable runs on its own thread alongside the request, and nothing here waits
		// for it before navigating.
		new Thread(new SplashInitRunnable(this)).start();
		// The result comes back to this activity through onResponse or onError, tagged with
		// request code 131.
		ServerApi.fetchUser131(this, this);
		// 从 meta-data 读取 FLB_USERID，去掉前三个字符
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			String __platform_id = ai.metaData.getString("FLB_USERID");
			// substring(3, length) keeps everything after the third character, so "abcXYZ" gives
			// "XYZ"; a missing key or a value shorter than three characters throws, is caught
			// below, and leaves platformId unchanged.
			AppUtils.platformId = __platform_id.substring(3,
					__platform_id.length());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final List<AppInfo> getInstalledApps() {
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		List<AppInfo> data = new ArrayList<AppInfo>();
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			AppInfo tmpInfo = new AppInfo();
			tmpInfo.appName = packageInfo.applicationInfo.loadLabel(
					getPackageManager()).toString();
			tmpInfo.packageName = packageInfo.packageName;
			tmpInfo.versionName = packageInfo.versionName;
			tmpInfo.versionCode = packageInfo.versionCode;
			tmpInfo.appIcon = packageInfo.applicationInfo
					.loadIcon(getPackageManager());
			// Only keep non-system apps
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				data.add(tmpInfo);
			}
		}
		return data;
	}

	private void startMainAfterDelay() {

		try {
			// If the lookup fails, versionName keeps its initial empty string; it is set before
			// the delayed navigation is posted.
			versionName = getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The Handler binds to the calling thread's looper, so SplashNavigateRunnable runs on that
		// thread 2000 ms later.
		new Handler().postDelayed(new SplashNavigateRunnable(this), 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so the user cannot leave the splash screen
			// with it.
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	// 网络请求调用成功
	@Override
	public void onResponse(int requestCode, Object obj,
			boolean bIsReLoadFillData) {
		
		// Responses with any other request code are ignored.
		if (requestCode == 131) {
			JSONObject jsonObject = (JSONObject) obj;
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss");
			Gson gsoninstance = gsonb.create();
			// The JSON is turned back into text because Gson parses strings, not org.json objects;
			// the date format applies to any date fields of MsgSystemPic.
			MsgSystemPic systemPic = gsoninstance.fromJson(
					jsonObject.toString(), MsgSystemPic.class);
			// Each getter chain expects data and icon to be present; a null there throws before
			// the key below is decoded.
			InfoPrefs.putString(this, "SPLASH_ICON", systemPic
					.getData().getIcon().getIcon1());
			InfoPrefs.putString(this, "HOME_BANNER", systemPic
					.getData().getIcon().getIcon2());
			InfoPrefs.putString(this, "HOME_FRIEND", systemPic
					.getData().getIcon().getIcon3());
			InfoPrefs.putString(this, "HOME_FIRST", systemPic
					.getData().getIcon().getIcon4());
			InfoPrefs.putString(this, "HOME_QD", systemPic.getData()
					.getIcon().getIcon5());
			InfoPrefs.putString(this, "HOME_RANKING", systemPic
					.getData().getIcon().getIcon6());
			InfoPrefs.putString(this, "HOME_CATEGORY", systemPic
					.getData().getIcon().getIcon7());
			InfoPrefs.putString(this, "HOME_MY_GAME", systemPic
					.getData().getIcon().getIcon8());
			InfoPrefs.putString(this, "HOME_OPEN_SERVER", systemPic
					.getData().getIcon().getIcon9());
			InfoPrefs.putString(this, "LOGIN_ICON", systemPic
					.getData().getIcon().getIcon10());
			InfoPrefs.putString(this, "HOME_ACTIVITY", systemPic
					.getData().getIcon().getIcon11());
			InfoPrefs.putString(this, "QQ_GROUP", systemPic.getData()
					.getQqGroup());
			InfoPrefs.putString(this, "qqGroupNum", systemPic
					.getData().getQqGroupNum());
			InfoPrefs.putString(this, "Qqone", systemPic.getData()
					.getQqone());
			InfoPrefs.putString(this, "Qqtwo", systemPic.getData()
					.getQqtwo());
			InfoPrefs.putString(this, "Qqthree", systemPic.getData()
					.getQqthree());
			InfoPrefs.putString(this, "hideVersion",
					systemPic.getData().getHideVersion());

			// The decoded bytes become a String in the platform default charset.
			PayConfig.publicKey = new String(Base64.decode(systemPic.getData()
					.getPublickey(), Base64.DEFAULT));
			// With an empty key no navigation is posted, so the splash screen stays in place.
			if (!TextUtils.isEmpty(PayConfig.publicKey))
				startMainAfterDelay();

		}

	}

	// 网络请求调用失败
	@Override
	public void onError(int requestCode, int errorCode) {
		// The application context is used for the toast because this activity is about to finish.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
		// Without the key no request can be sent, and back is held on this screen: it closes.
		finish();
	}
}
