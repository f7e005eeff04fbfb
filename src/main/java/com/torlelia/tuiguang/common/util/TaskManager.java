/*
 * Holds one instance created eagerly; stop does nothing, so it can be called any number of times
 * with no effect.
 */
package com.torlelia.tuiguang.common.util;

/**
 * Background work of the common layer that must end when the app closes. Requests are cancelled
 * through RequestManager; no other task runs under this manager, so stop() has nothing to end.
 */
public class TaskManager {

	private static final TaskManager INSTANCE = new TaskManager();

	public static TaskManager getInstance() {
		return INSTANCE;
	}

	public void stop() {
	}
}
