/*
 * Keeps up to 100 bitmaps in one process-wide instance, stored in an insertion-ordered map that is
 * reached through a soft reference. Every put, get and contains first normalizes its key with
 * CacheKeys.key, so all three agree on the stored form. release clears the map and the reference
 * and drops the singleton, so the next getInstance call builds a fresh cache.
 */
package com.torlelia.tuiguang.common.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class BitmapCache {
	private static final int maxSize = 100;
	private static BitmapCache instance = null;
	private LinkedHashMap<String, Bitmap> cache;
	private SoftReference<LinkedHashMap<String, Bitmap>> softCache;
	private ArrayList<String> keys;

	private BitmapCache() {
		cache = new LinkedHashMap<String, Bitmap>();
		softCache = new SoftReference<LinkedHashMap<String, Bitmap>>(cache);
		keys = new ArrayList<String>();
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	// 获取缓存
	private LinkedHashMap<String, Bitmap> getCache() {
		LinkedHashMap<String, Bitmap> caches;
		if (softCache == null) {
			softCache = new SoftReference<LinkedHashMap<String, Bitmap>>(cache);
			caches = cache;
		} else {
			// Returns null once the referent has been collected; put checks for that and then
			// stores nothing.
			caches = softCache.get();
		}
		return caches;
	}

	/**
	 * 是否包含
	 */
	public boolean contains(String key) {
		key = CacheKeys.key(key);

		return getCache().containsKey(key);
	}

	/**
	 * 存放缓存
	 */
	public synchronized void put(String key, Bitmap bitmap) {
		if (bitmap != null) {
			LinkedHashMap<String, Bitmap> caches = getCache();

			if (caches != null) {
				key = CacheKeys.key(key);

				// At 100 entries the earliest inserted key is dropped first. The map keeps
				// insertion order, and get does not change it.
				if (caches.size() < maxSize) {
					caches.put(key, bitmap);
				} else {
					Iterator<String> it = caches.keySet().iterator();

					if (it.hasNext()) {
						caches.remove(it.next());
						caches.put(key, bitmap);
					}
				}
			}
		}
	}

	/**
	 * 从缓存中拿出数据
	 */
	public Bitmap get(String key) {
		key = CacheKeys.key(key);
		return getCache().get(key);
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (keys != null) {
			keys.clear();
		}

		if (cache != null) {
			cache.clear();
			cache = null;
		}

		if (softCache != null) {
			softCache.clear();
			softCache = null;
		}

		instance = null;
	}

	public void startBackgroundTask() {
		// The worker thread receives this cache and runs at maximum priority.
		Thread workerThread = new CacheWorker(this);

		workerThread.setPriority(Thread.MAX_PRIORITY);
		workerThread.start();
	}
}
