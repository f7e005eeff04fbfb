/*
 * Keeps a TaskPollTimer running for as long as the service lives: it is built with this service,
 * Integer.MAX_VALUE and 1000, started in onCreate and cancelled in onDestroy. packageName and
 * inForeground are package-visible so code working with the service can read and set them. Binding
 * is not offered, since onBind returns null.
 */
package com.drateza.torlelia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * While it runs, polls every second whether one of this app's tasks is in front (inForeground).
 */
public class TaskTimerService extends Service {
	String packageName;
	boolean inForeground;
	private TaskPollTimer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		packageName = getPackageName();
		timer = new TaskPollTimer(this, Integer.MAX_VALUE, 1000);
		timer.start();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
