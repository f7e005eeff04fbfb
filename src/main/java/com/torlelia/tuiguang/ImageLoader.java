/*
 * Process-wide session singleton: getInstance builds it once, and the constructor starts a
 * PrefsLoaderThread for this instance. Setters for stored values write the field, then emit it
 * through save; those that affect the badge also emit Integer 0. Downloads go to a lazily created
 * DownloadManager, which reports back through notifyDownloadsChanged and adds finished packages to
 * pendingInstalls.
 */
package com.torlelia.tuiguang;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.image.AbImageLoader;
import com.e.a.VersionUtil;
import com.garletor.app.MyApp;
import com.garletor.bean.FirstCardsData;
import com.garletor.bean.Game;
import com.garletor.bean.Version;
import com.garletor.bsjsdk.channel.ChannelHelper;
import com.garletor.download.GameCenter;
import com.garletor.download.UserGame;
import com.torlelia.tuiguang.common.download.DownloadInfo;
import com.torlelia.tuiguang.common.download.DownloadManager;
import com.torlelia.tuiguang.common.util.KeyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;

/**
 * The app's session object: holds the stored preferences (loaded by PrefsLoaderThread, saved by
 * PrefStore, which observes it), the installed packages and the state the screens share.
 * Observers get an Integer 0 when the badge count changes, a KeyValue when a preference changes
 * and a HashMap of package name to DownloadInfo when downloads change.
 */
public class ImageLoader extends Observable {

	/**
	 * Created once, under the class lock in getInstance, and never reset.
	 */
	private static ImageLoader instance;

	// set by PrefsLoaderThread
	Context context;
	PrefStore prefStore;
	String uid, screenSize, marketUsername, marketPassword, lpnsBindedDevid, updateVersionName, updateDesc, updateUri,
			chargeDefaultChargeType;
	boolean isLogin, autoClearCache, lpnsIsBinded, updateAvailable;
	int upgradeNum, cardVersion, currentVersion, updateVersionCode, updateLevel;
	long productUpdateTimestamp, updateId, splashId, splashTime;

	/**
	 * Guarded by its own monitor in every method that touches it.
	 */
	private final ArrayList<String> installedPackages = new ArrayList<String>();
	private FirstCardsData firstCards;
	private AbImageLoader loader;
	private long launchTime;
	private DownloadManager downloadManager;
	/**
	 * A set, so a package that finishes twice is listed once; getPendingInstalls hands it out
	 * directly, so callers change this same set.
	 */
	private final Collection<String> pendingInstalls = new HashSet<String>();

	private ImageLoader(Context context) {
		// The singleton outlives any Activity, so it keeps the application context when there is
		// one, and otherwise the context passed in.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The thread is started before getInstance returns and runs alongside the caller.
		new PrefsLoaderThread(this).start();
	}

	/**
	 * Later calls return the same instance and ignore their context argument.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/** The inviter id a new account is registered under (0 when there is none). */
	public static Integer getRegisterType() {
		// Reads MyApp.context, not this object's context, so it needs no instance.
		return ChannelHelper.getChannelId(MyApp.context);
	}

	/** The stored badge count is known now: observers update on the main thread. */
	void onPrefsLoaded() {
		// Posting to a main-looper Handler means badgeChanged, and so every observer update, runs
		// on the main thread whatever thread calls this.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				badgeChanged();
			}
		});
	}

	/** Records a preference change: PrefStore queues it for saving. */
	private void save(String key, Object value) {
		// Observable.notifyObservers does nothing unless setChanged was called first, so every
		// notice needs both steps.
		setChanged();
		notifyObservers(new KeyValue<String, Object>(key, value));
	}

	private void badgeChanged() {
		setChanged();
		// 0 is boxed to an Integer, which is how observers tell a badge notice from a KeyValue or
		// a HashMap.
		notifyObservers(0);
	}

	/**
	 * Created lazily under this object's lock, so concurrent first calls share one manager.
	 */
	public synchronized DownloadManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context);
		}
		return downloadManager;
	}

	/** The download of a package, null when there is none. */
	public DownloadInfo getDownloadInfo(String packageName) {
		return getDownloadManager().getDownloadInfo(packageName);
	}

	/** Drops the download of a package and its file. */
	public void deleteTask(String packageName) {
		pendingInstalls.remove(packageName);
		getDownloadManager().remove(packageName);
	}

	/** Packages downloaded and not yet installed. */
	public Collection<String> getPendingInstalls() {
		return pendingInstalls;
	}

	/** Brings the game's status and download info up to date and returns it. */
	public UserGame syncGameState(UserGame game) {
		return getDownloadManager().syncGame(game);
	}

	/** Registers the games in GameCenter with their current state. */
	public void loadGames(List<Game> games) {
		for (Game game : games) {
			GameCenter.getInstance().addGame(game);
		}
	}

	/** Downloads changed (package name to its DownloadInfo): observers update. */
	public void notifyDownloadsChanged(HashMap<String, DownloadInfo> states) {
		setChanged();
		notifyObservers(states);
	}

	public String getUpdateUrl() {
		return updateUri;
	}

	public String getUpdateDescription() {
		return updateDesc;
	}

	public String getUpdateTitle() {
		return updateVersionName;
	}

	public long getSelfUpdateDownloadId() {
		return updateId;
	}

	public void setDownloadId(long id) {
		updateId = id;
		save(PrefStore.KEY_UPDATE_ID, id);
	}

	public int getUpdateCount() {
		return upgradeNum;
	}

	public void setUpdateCount(int count) {
		upgradeNum = count;
		save(PrefStore.KEY_UPGRADE_NUM, count);
		badgeChanged();
	}

	/** A newer version of the app is offered (53): kept for its download (DownloadReceiver) and counted in the badge. */
	public void setUpdateInfo(Version version) {
		updateVersionName = version.getVersion();
		updateVersionCode = version.getVersionCode();
		updateDesc = version.getUpdateMessage();
		updateUri = version.getUpdateUrl();
		// All four fields are set before the first notice. Four KeyValue notices follow here, then
		// setHasNewVersion(true) adds a fifth plus an Integer 0.
		save(PrefStore.KEY_UPDATE_VERSION_NAME, updateVersionName);
		save(PrefStore.KEY_UPDATE_VERSION_CODE, updateVersionCode);
		save(PrefStore.KEY_UPDATE_DESC, updateDesc);
		save(PrefStore.KEY_UPDATE_URI, updateUri);
		setHasNewVersion(true);
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		updateAvailable = hasNewVersion;
		save(PrefStore.KEY_UPDATE_AVAILABLE, hasNewVersion);
		badgeChanged();
	}

	/** The apps to update, plus one for this app's own new version. */
	public int getBadgeCount() {
		// For example, upgradeNum 3 with updateAvailable true gives 4, and 0 with false gives 0.
		return upgradeNum + (updateAvailable ? 1 : 0);
	}

	public void setInstalledPackages(ArrayList<String> packageNames) {
		// Clearing and refilling happen under one lock, so no other locked access sees the list
		// half filled; the caller's list is copied, not kept.
		synchronized (installedPackages) {
			installedPackages.clear();
			installedPackages.addAll(packageNames);
		}
	}

	public void addInstalledPackage(String packageName) {
		synchronized (installedPackages) {
			// Skips duplicates, so this path adds each package name at most once.
			if (!installedPackages.contains(packageName)) {
				installedPackages.add(packageName);
			}
		}
	}

	public void removeInstalledPackage(String packageName) {
		synchronized (installedPackages) {
			installedPackages.remove(packageName);
		}
	}

	public FirstCardsData getFirstCards() {
		return firstCards;
	}

	public void setFirstCards(FirstCardsData firstCards) {
		this.firstCards = firstCards;
	}

	/**
	 * Created lazily under this object's lock, with the stored context.
	 */
	public synchronized AbImageLoader getLoader() {
		if (loader == null) {
			loader = new AbImageLoader(context);
		}
		return loader;
	}

	public void setLaunchTime(long time) {
		launchTime = time;
	}

	/** When the app was last started (0 before HomeTab has run). */
	public long getLastRefreshTime() {
		return launchTime;
	}

	public boolean isExitCleanupEnabled() {
		return autoClearCache;
	}

	/** Writes the queued preference changes now (the app is closing). */
	public void release() {
		// prefStore is not assigned in this class; until it is set, release does nothing.
		if (prefStore != null) {
			prefStore.startImmediateSave();
		}
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	/**
	 * Read from the context on every call; nothing is cached.
	 */
	public int getVersionCode() {
		return VersionUtil.getVersionCode(context);
	}

	/**
	 * Returns splashTime, which nothing in this class sets.
	 */
	public long getTime() {
		return splashTime;
	}
}
