/*
 * Wraps UpdateHelper.startUpdateIfNeeded in a Runnable so it can be handed to a thread or posted
 * to run later.
 */
package com.e.a;

/**
 * Checks, off the main thread, whether the offered version is newer, and offers it if so.
 */
class CheckUpdateRunnable implements Runnable {

	final UpdateHelper helper;

	CheckUpdateRunnable(UpdateHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.startUpdateIfNeeded();
	}
}
