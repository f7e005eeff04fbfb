/*
 * Hosts the app's main tab screen, where a TabHost strip and a ViewPager stay in step through
 * TabPagerAdapter, and each tab's fragment is created on demand. onCreate reads channel and
 * inviter values from the manifest meta-data, starts device activation with this activity as the
 * HTTP callback, registers as an observer of the shared ImageLoader, and registers all broadcast
 * receivers before building the tabs. Observer notifications either redraw the badge on the
 * personal-centre tab or hand a finished self-update download to the installer. The receivers stay
 * registered until onDestroy, which also releases the loader.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.e.a.AppExit;
import com.e.a.UpdateHelper;
import com.e.a.VersionUtil;
import com.garletor.app.MyApp;
import com.garletor.bean.MsgVersion;
import com.garletor.fragment.HomeFragment;
import com.garletor.fragment.IndianaFragment;
import com.garletor.fragment.InformationFragment;
import com.garletor.fragment.MeFragment;
import com.garletor.fragment.PacksFragment3;
import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.CacheManager;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.RequestManager;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.download.DownloadConfig;
import com.torlelia.tuiguang.common.download.DownloadManager;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.torlelia.tuiguang.common.util.TaskManager;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class HomeTabActivity extends BaseFragmentActivity implements HttpCallbacks.HttpCallback, Observer {

	private static final String APP_KEY = "app";


	TabHost tabHost;
	ViewPager viewPager;
	TabPagerAdapter tabAdapter;
	protected ImageLoader dataManager;
	/**
	 * Set by the first back press in onKeyDown; while it is true, the next back press calls
	 * AppExit.exit.
	 */
	boolean backPressed;

	/**
	 * Posts the delayed runnable that onKeyDown schedules after the first back press.
	 */
	Handler handler = new HomeTabPackageHandler(this);

	/**
	 * Each receiver is built with this activity and registered in registerReceivers under the
	 * filter its field name points to, not its class name; for example, downloadReceiver (a
	 * ShowTab2Receiver) gets the download intent and actionReceiver (a DownloadReceiver) gets the
	 * four broadcast actions.
	 */
	private BroadcastReceiver infoTabReceiver = new ShowTab3Receiver(this);
	private BroadcastReceiver dbTabReceiver = new ShowTab4Receiver(this);
	private BroadcastReceiver packsTabReceiver = new ShowTab1Receiver(this);
	private BroadcastReceiver tabReceiver = new AppTabReceiver(this);
	private BroadcastReceiver exitLoginReceiver = new HomeTabFinishReceiver(this);

	private BroadcastReceiver connectivityReceiver = new HomeTabProxyReceiver(this);
	private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
	private BroadcastReceiver downloadReceiver = new ShowTab2Receiver(this);
	private BroadcastReceiver actionReceiver = new DownloadReceiver(this);
	/**
	 * Badge count last drawn by update(); a positive count is redrawn only when it differs from
	 * this value. The field keeps its value when the count drops to 0.
	 */
	private int lastUnreadCount;
	public static final int REQUEST_PERMISSIONS = 42;

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the field on every resume; close() is the only place that sets it to null.
		dataManager = ImageLoader.getInstance(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		CacheManager.getInstance(this).clear();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only write access is checked. If it is missing, read, write and camera access are
		// requested together, and onCreate goes on without waiting for the answer.
		if ( ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
							android.Manifest.permission.CAMERA
							}, REQUEST_PERMISSIONS);
		}

		dataManager = ImageLoader.getInstance(getApplicationContext());

		try {
			// The channel strings are stored in static DownloadConfig fields, and setupTabs reads
			// umengChannel a few lines later, so this block must run first. Bundle.getInt returns
			// 0 when the inviter entry is absent.
			DownloadConfig.appChannel = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("APP_CHANNEL"); 
			DownloadConfig.umengChannel = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
			int torleliaInviterUserId = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("TORLELIA_INVITEUSERID"); 
			// Passing this as the callback routes the server reply to onResponse or onError.
			ServerApi.activateDevice(this, this, MyApp.deviceId, String.valueOf(torleliaInviterUserId));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// From here on, update() gets the loader's notifications: badge changes as Integer 0 and
		// the self-update state as a HashMap.
		dataManager.addObserver(this);

		registerReceivers();

		// The content view must be set before setupTabs, which looks up the tabhost and pager in
		// it.
		setContentView(R.layout.activity_home_tab_main);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> extras = (HashMap<String, Object>) getIntent().getSerializableExtra("extra.home.data");
		setupTabs(extras, savedInstanceState);
		// Records the launch time on the shared loader once the tabs are built.
		dataManager.setLaunchTime(System.currentTimeMillis());
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same nine receivers registerReceivers added; unregisterReceiver throws
		// for a receiver that was never registered, so the two lists must stay in step.
		unregisterReceivers();
		if (dataManager != null) {
			dataManager.release();
		}
	}

	/**
	 * Every receiver registered here must have a matching unregisterReceiver call in
	 * unregisterReceivers.
	 */
	private void registerReceivers() {
		IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, connectivityFilter);

		IntentFilter downloadFilter = new IntentFilter("com.torlelia.tuiguang.download.intent");
		registerReceiver(downloadReceiver, downloadFilter);

		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package added, removed and changed broadcasts carry a package: URI, so without this
		// scheme the filter would match none of them.
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageFilter);

		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("com.torlelia.tuiguang.broadcast.FORCE_EXIT");
		actionFilter.addAction("com.torlelia.tuiguang.broadcast.REMIND_LATTER");
		actionFilter.addAction("com.torlelia.tuiguang.broadcast.DOWNLOAD_OPT");
		actionFilter.addAction("com.torlelia.tuiguang.broadcast.DOWNLOAD");
		registerReceiver(actionReceiver, actionFilter);

		IntentFilter tabFilter = new IntentFilter("tab");
		registerReceiver(tabReceiver, tabFilter);

		IntentFilter exitLoginFilter = new IntentFilter("exitLogin");
		registerReceiver(exitLoginReceiver, exitLoginFilter);

		IntentFilter infoTabFilter = new IntentFilter("TAB_INFORMATION");
		registerReceiver(infoTabReceiver, infoTabFilter);

		IntentFilter packsTabFilter = new IntentFilter("TAB_PACKS");
		registerReceiver(packsTabReceiver, packsTabFilter);

		IntentFilter dbTabFilter = new IntentFilter("TAB_DB");
		registerReceiver(dbTabReceiver, dbTabFilter);
	}

	private void unregisterReceivers() {
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(packageReceiver);
		unregisterReceiver(actionReceiver);
		unregisterReceiver(tabReceiver);
		unregisterReceiver(exitLoginReceiver);
		unregisterReceiver(infoTabReceiver);
		unregisterReceiver(packsTabReceiver);
		unregisterReceiver(dbTabReceiver);
	}


	private void setupTabs(HashMap<String, Object> extras, Bundle savedInstanceState) {
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		viewPager = (ViewPager)findViewById(R.id.pager);
		// setup() must be called before tabs are added when the TabHost is found by id instead of
		// coming from a TabActivity.
		tabHost.setup();
		// Pages up to three away from the current one are kept alive; with five tabs and tab 0
		// shown, tabs 0 to 3 stay loaded.
		viewPager.setOffscreenPageLimit(3);
		tabAdapter = new TabPagerAdapter(this, tabHost, viewPager);

		// The stored value ends with "|version_<name>". Everything after the last "|" is compared
		// with the running version. For example, "chanA|version_2.1" on version 2.1 with channel
		// chanA gives version "version_2.1" and only two tabs. An empty or missing value never
		// matches, so all five tabs are added.
		String hide = InfoPrefs.getString(this,"hideVersion","");
		String version = hide.substring(hide.lastIndexOf("|")+1,hide.length());
		String currentVersion = "version_"+VersionUtil.getVersionName(this);
		if(hide.contains(DownloadConfig.umengChannel) && version.equals(currentVersion)){
			// The tab order here fixes both the pager positions and the index update() uses for
			// the badge: the personal-centre tab is index 1 in this two-tab set and index 2 in the
			// five-tab set.
			tabAdapter.addTab(tabHost.newTabSpec("礼包").setIndicator(createTabView(getApplicationContext(), getString(R.string.main_tab_packs), R.drawable.main_tab_packs_selector)), PacksFragment3.class, null);
			tabAdapter.addTab(tabHost.newTabSpec("个人中心").setIndicator(createTabView(getApplicationContext(), getString(R.string.main_tab_me), R.drawable.main_tab_me_selector)), MeFragment.class, null );
		}else{
			tabAdapter.addTab(tabHost.newTabSpec("推荐").setIndicator(createTabView(getApplicationContext(), getString(R.string.main_tab_recommand), R.drawable.main_tab_index_selector)), HomeFragment.class, null);
			tabAdapter.addTab(tabHost.newTabSpec("礼包").setIndicator(createTabView(getApplicationContext(), getString(R.string.main_tab_packs), R.drawable.main_tab_packs_selector)), PacksFragment3.class, null);
			tabAdapter.addTab(tabHost.newTabSpec("个人中心").setIndicator(createTabView(getApplicationContext(), getString(R.string.main_tab_me), R.drawable.main_tab_me_selector)), MeFragment.class, null );
			tabAdapter.addTab(tabHost.newTabSpec("资讯").setIndicator(createTabView(getApplicationContext(), getString(R.string.zixun), R.drawable.main_tab_information_selector)), InformationFragment.class, null);
			tabAdapter.addTab(tabHost.newTabSpec("夺宝").setIndicator(createTabView(getApplicationContext(), getString(R.string.main_tab_db), R.drawable.main_tab_db_selector)), IndianaFragment.class, null);
		}
		// Restores the tab by the tag that onSaveInstanceState stored under "tab".
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the tag, not the index, so setupTabs can restore it by tag.
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	/**
	 * With iconResource -1, the icon shows the badge state from dataManager's count. Any other
	 * value is used as the icon directly.
	 */
	private View createTabView(Context context, String text, int iconResource) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View tabView = inflater.inflate(R.layout.activity_home_tab_view, null);
		//update application tab view badge
		if(iconResource == -1) {
			ImageView img = (ImageView) tabView.findViewById(R.id.tab_widget_icon);
			int count = dataManager.getBadgeCount();
			if (count > 0)
				updateBadge(this, getResources(), img, true);
			else
				img.setImageResource(R.drawable.main_tab_me_selector);
		} else {
			ImageView img = (ImageView) tabView.findViewById(R.id.tab_widget_icon);
			img.setImageResource(iconResource);
		}

		TextView textContent = (TextView) tabView.findViewById(R.id.tab_widget_content);
		textContent.setText(text);
		return tabView;
	}

	/**
	 * Decodes the normal and selected tab icons, overlays the same number badge on both, and wraps
	 * them in a StateListDrawable so the badge shows whether the tab is selected or not. With add
	 * false, the plain selector is restored.
	 */
	private void updateBadge(Activity activity, Resources res, ImageView view, boolean add) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Bitmap notifybmp = BitmapFactory.decodeResource(res, R.drawable.notify_update);
		Bitmap bmpNormal = BitmapFactory.decodeResource(res, R.drawable.main_tab_me_normal);
		Bitmap bmpSelected = BitmapFactory.decodeResource(res, R.drawable.main_tab_me_selected);
		StateListDrawable stateList = new StateListDrawable();
		if (add) {
			Bitmap numbmp = createBadgeBitmap(metrics, res, notifybmp, dataManager.getBadgeCount());
			Bitmap newNormalbmp = overlayBitmap(metrics, bmpNormal, numbmp);
			Bitmap newSelectedbmp = overlayBitmap(metrics, bmpSelected, numbmp);
			stateList.addState(new int[] {-android.R.attr.state_selected}, new BitmapDrawable(res, newNormalbmp));
			stateList.addState(new int[] { android.R.attr.state_selected}, new BitmapDrawable(res, newSelectedbmp));
			view.setImageDrawable(stateList);
		} else
			view.setImageResource(R.drawable.main_tab_me_selector);
	}

	/**
	 * Draws the background at display density into a new ARGB bitmap, then draws the foreground at
	 * its top-right corner. For example, a 96-pixel-wide background and a 30-pixel badge put the
	 * badge at x = 66, y = 0.
	 */
	private Bitmap overlayBitmap(DisplayMetrics metrics, Bitmap bmpBackground, Bitmap bmpforeground) {
		Canvas canvas = new Canvas();
		int bgheight = bmpBackground.getScaledHeight(metrics);
		int bgwidth = bmpBackground.getScaledWidth(metrics);
		Bitmap bmpnew = Bitmap.createBitmap(bgwidth, bgheight, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmpnew);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		canvas.drawBitmap(bmpBackground, 0, 0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		canvas.drawBitmap(bmpforeground, bgwidth - bmpforeground.getScaledWidth(metrics), 0, paint);
		canvas.save();
		return bmpnew;
	}

	/**
	 * Renders the number in bold at 12 times the scaled density on a copy of notifybmp. It is
	 * centred horizontally by subtracting half the measured text width from width/2: with width 40
	 * and text width 14, x = 20 - 7 = 13. The baseline is 6 scaled-density units below the
	 * vertical middle.
	 */
	private Bitmap createBadgeBitmap(DisplayMetrics metrics, Resources res, Bitmap notifybmp, int number) {
		int height = notifybmp.getScaledHeight(metrics);
		int width = notifybmp.getScaledWidth(metrics);
		Bitmap bmpnew = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpnew);
		canvas.drawBitmap(notifybmp, new Matrix(), new Paint());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(res.getColor(R.color.tab_app_num));
		paint.setTextSize(12*metrics.scaledDensity);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		float textpadding = paint.measureText(String.valueOf(number))/2;
		canvas.drawText(String.valueOf(number), (width/2) - textpadding, (height)/2 + 6*metrics.scaledDensity, paint);
		canvas.save();
		return bmpnew;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void update(Observable observable, Object data) {
		// Integer 0 means the badge count changed; other integers are ignored.
		if(data instanceof Integer) {
			int i = (Integer) data;
			switch (i) {
			case 0:
				int count = dataManager.getBadgeCount();
				View tabView;
				if (count > 0 && count != lastUnreadCount) {
					lastUnreadCount = count;
					// Math.min(2, tabCount - 1) picks the personal-centre tab in both tab sets:
					// index 2 of five, or index 1 of two.
					tabView = tabHost.getTabWidget().getChildTabViewAt(Math.min(2, tabHost.getTabWidget().getTabCount() - 1));
					updateBadge(this, getResources(), (ImageView)tabView.findViewById(R.id.tab_widget_icon), Boolean.TRUE);
				} else if(count == 0) {
					ImageView imgView = (ImageView) tabHost.getTabWidget().getChildTabViewAt(Math.min(2, tabHost.getTabWidget().getTabCount() - 1)).findViewById(R.id.tab_widget_icon);
					imgView.setImageResource(R.drawable.main_tab_me_selector);
				}
				break;
			}
		} else if (data instanceof HashMap && ((HashMap<?, ?>) data).containsKey(null)) {
			// the app's own update (the download of no game) has changed: once done, it goes to the installer
			installDownloadedApk();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResponse(int code, Object object, boolean fromCache) {

		// The code is the request id the call was made with; only 53 and 124 are acted on.
		switch (code) {
		case 53:
			// When the version reply fails or has no data, the loader is told there is no new
			// version; otherwise UpdateHelper compares the reported version.
			MsgVersion msgVersion = (MsgVersion) object;
			if(msgVersion.isSucceed()&&msgVersion.getData()!=null)
				UpdateHelper.checkUpdate(this, msgVersion.getData().getVersion());
			else
				dataManager.setHasNewVersion(false);
			break;

		case 124:
			JSONObject jObject = (JSONObject) object;
			if(jObject.optBoolean("succeed")){
				System.out.println();
			}
			break;
		}
	}

	@Override
	public void onError(int code, int errorCode) {
	}

	private boolean installDownloadedApk() {
		// Looks up the self-update download by the id the loader keeps and reads the "status" and
		// "_data" columns by name.
		Cursor cursor = dataManager.getDownloadManager().query(new DownloadManager.Query().setFilterById(dataManager.getSelfUpdateDownloadId()));
		if (cursor != null && cursor.moveToFirst()) {
			if (200 == cursor.getInt(cursor.getColumnIndex("status"))) {
				Uri fileUri = Uri.parse(cursor.getString(cursor.getColumnIndex("_data")));

				File downloadedFile = new File(fileUri.getPath());
				if (downloadedFile.exists()) {
					// The APK is copied to garletor/.cache/aMarket.apk on external storage and
					// installed from there. Any old copy is deleted first, and the method returns
					// false if that delete fails.
					File applicationCacheFile = new File(Environment.getExternalStorageDirectory(), "garletor/.cache");
					applicationCacheFile.mkdirs();
					applicationCacheFile = new File(applicationCacheFile, "aMarket.apk");

					if (applicationCacheFile.exists() && !applicationCacheFile.delete()) {
						return false;
					}
					// After a successful delete this is always true, so a fresh copy is made on
					// every call.
					if (!applicationCacheFile.exists()) {
						FileInputStream inputStream;
						try {
							inputStream = new FileInputStream(downloadedFile);
							FileOutputStream outputStream = new FileOutputStream(applicationCacheFile);
							AppUtils.copyStream(inputStream, outputStream);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							return false;
						} catch (IOException e) {
							e.printStackTrace();
							return false;
						}
					}
					// Returns true only after the copy succeeded and the installer was started.
					// Every other path returns false.
					AppUtils.installApk(getApplicationContext(), applicationCacheFile);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// The first press shows the toast, sets the flag and returns false without calling
		// super.onKeyDown, so it does not close the activity. A second press while the flag is set
		// calls AppExit.exit.
		case KeyEvent.KEYCODE_BACK:
            if(!backPressed) {
                Toast.makeText(HomeTabActivity.this, "再次点击退出", Toast.LENGTH_SHORT).show();
                backPressed = true;
                handler.postDelayed(new HomeTabResetFlagRunnable(this), 3000);
                break;
            }
			AppExit.exit(this, 1);
			// falls through to the default handling
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	//退出Application
	private void close(){
		CacheManager.getInstance(this).clear();
		TaskManager.getInstance().stop();

		dataManager.deleteObservers();
		if (dataManager.isExitCleanupEnabled()) {
			AppUtils.clearCacheFiles(getApplicationContext());
		}
		RequestManager.getInstance().cancelAll();
		dataManager.release();
		dataManager = null;
		finish();
	}


	/**
	 * Keeps the tab strip and the pager in sync in both directions: a tab click goes through
	 * onTabChanged to setCurrentItem, and a swipe goes through onPageSelected to setCurrentTab.
	 * This works because addTab appends to tabInfos and tabHost together, so list index, tab index
	 * and page position are the same.
	 */
	public static class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
		private final Context context;
		private final TabHost tabHost;
		private final ViewPager viewPager;
		private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

		public TabPagerAdapter(FragmentActivity activity, TabHost tabHost, ViewPager viewPager) {
			super(activity.getSupportFragmentManager());
			this.context = activity;
			this.tabHost = tabHost;
			this.viewPager = viewPager;
			// Installs itself as the tab listener, the pager adapter and the page listener, so the
			// TabHost must already be set up when it is constructed.
			this.tabHost.setOnTabChangedListener(this);
			this.viewPager.setAdapter(this);
			this.viewPager.setOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> tabClass, Bundle args) {
			// TabHost.addTab throws if a spec has no content, so each tab gets an empty view while
			// the real content comes from the pager.
			tabSpec.setContent(new EmptyTabContentFactory(context));
			String tag = tabSpec.getTag();
			TabInfo tabInfo = new TabInfo(tag, tabClass, args);
			tabInfos.add(tabInfo);
			this.tabHost.addTab(tabSpec);
			// Tells the pager the count changed after each added tab.
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tabInfos.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo tabInfo = tabInfos.get(position);
			// Called by FragmentPagerAdapter only when no fragment exists yet for the position; it
			// creates one from the stored class name and arguments.
			return Fragment.instantiate(context, tabInfo.fragmentClass.getName(), tabInfo.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			int position = tabHost.getCurrentTab();
			viewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			TabWidget widget = tabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// Blocks focus in the tab strip while the tab is switched, so setCurrentTab cannot
			// move focus into the indicators, then restores the previous focus setting.
			widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
			tabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		/**
		 * Holds a tab's tag, fragment class and argument bundle; its index in tabInfos is the
		 * pager position.
		 */
		static final class TabInfo {
			private final String tag;
			private final Class<?> fragmentClass;
			private final Bundle args;

			TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
				this.tag = tag;
				this.fragmentClass = fragmentClass;
				this.args = args;
			}
		}

		/**
		 * Provides each tab with a zero-size placeholder view that satisfies TabHost's content
		 * requirement.
		 */
		static class EmptyTabContentFactory implements TabHost.TabContentFactory {
			private final Context context;

			public EmptyTabContentFactory(Context context) {
				this.context = context;
			}

			@Override
			public View createTabContent(String tag) {
				View view = new View(context);
				view.setMinimumWidth(0);
				view.setMinimumHeight(0);
				return view;
			}
		}
	}

	/**
	 * Asks whether to delete the installation file at packageFilePath, using a dark Holo dialog
	 * whose yes and no handlers are built with this activity.
	 */
	void showDeleteDialog(Context context, final String packageFilePath) {
		new AlertDialog.Builder(HomeTabActivity.this, AlertDialog.THEME_HOLO_DARK)
		.setTitle("确认")
		.setMessage("确认删除安装文件？")
		.setPositiveButton("是",new HomeTabInstallDialogListener(this,context,packageFilePath))
		.setNegativeButton("否", new HomeTabDismissListener(this)
				)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes every result on to UMShareAPI so the share SDK receives the results of screens it
		// started from here.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}
}
