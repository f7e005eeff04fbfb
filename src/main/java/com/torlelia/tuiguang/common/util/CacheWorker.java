/*
 * A thread whose whole run is one call to release on the cache it was given.
 */
package com.torlelia.tuiguang.common.util;

/**
 * Frees the bitmap cache off the main thread.
 */
class CacheWorker extends Thread {

	final BitmapCache cache;

	CacheWorker(BitmapCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		cache.release();
	}
}
