/*
 * Runs the flash activity's initialize off the calling thread, then replaces pending jump messages
 * with an immediate MSG_JUMP; a failure is only logged and sends nothing.
 */
package com.pelrimex.common.ad;

import android.util.Log;

/**
 * 初始化工作异步线程。
 * 
 */
class InitThread extends Thread {
	final FlashFeature feature;

	InitThread(FlashFeature flash) {
		super();
		feature = flash;
	}

	/**
	 * {@inheritDoc}<br>
	 * 
	 * 执行必需的初始化事件。
	 */
	@Override
	public void run() {
		try {
			feature.getFlashActivity().initialize();

			feature.cancelMessages();
			feature.activity.sendMessage(FlashFeature.MSG_JUMP);
		} catch (Exception e) {
			Log.e("PelrimexAndroidCommon", "FlashFeature::initialEvents, 异步初始化失败。", e);
		}
	}
}
