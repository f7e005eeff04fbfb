/*
 * Registry of running HttpCallbacks tasks: each task adds itself when it starts and removes itself
 * when it finishes or is cancelled, all under this object's lock.
 */
package com.torlelia.tuiguang.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the backend requests that are running, so that they can all be cancelled when the app
 * closes.
 */
public class RequestManager {

	private static final RequestManager INSTANCE = new RequestManager();

	private final Set<HttpCallbacks> running = new HashSet<HttpCallbacks>();

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	synchronized void add(HttpCallbacks task) {
		running.add(task);
	}

	synchronized void remove(HttpCallbacks task) {
		running.remove(task);
	}

	public synchronized void cancelAll() {
		// Loops over a copy and clears the set afterwards, so later removes from cancelled tasks
		// find nothing to remove.
		for (HttpCallbacks task : new ArrayList<HttpCallbacks>(running)) {
			task.cancel(true);
		}
		running.clear();
	}
}
