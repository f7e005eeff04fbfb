/*
 * Drives a splash screen that either moves to the next activity or exits the app once a display
 * time has passed. onCreate reads the mode from the intent and either starts InitThread or posts
 * an exit message, and onResume records the start time and posts a delayed jump message.
 * handleMessage re-posts each message until the display time has passed and, for jumps, until the
 * activity reports its initialization done; jumpTo then launches or exits once. onStop removes
 * pending messages and marks the screen paused.
 */
package com.pelrimex.common.ad;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.pelrimex.common.activities.FlashBaseActivity;
import com.pelrimex.common.util.ActivityLauncher;

/**
 * Flash功能点。
 * 
 * Flash功能点用于完成一个Flash画面。Flash必须有显示时间、进入下一个页面，或者退出整个应用程序。
 * 
 */
public class FlashFeature extends Feature {

	/** Flash画面类型的key，用于从Intent中读取Flash画面的显示类型。 **/
	public static final String TYPE_PARAM_KEY = "adflash.params.int.type";

	/** Falsh画面显示结束后，跳转到下一个页面。 **/
	public static final int TYPE_JUMP = 0;

	/** Flash画面显示结束后，直接退出应用程序。 **/
	public static final int TYPE_EXIT = 2;

	/** 显示结束之后跳转画面。 **/
	public static final int MSG_JUMP = 0xc0;

	/** 显示结束之后直接退出程序。 **/
	public static final int MSG_EXIT = MSG_JUMP + 1;

	/** 显示结束之后，是否已经被中断了。 **/
	private boolean paused;

	/** 显示的时间，单位为秒。默认为3。 注意：当类型为{@link #TYPE_EXIT}的时候，时间会除以2。 **/
	private float displaySeconds = 3f;

	/** 开始显示的时间（毫秒）。 **/
	private long startTime = 0;

	/** Flash画面显示结束后的类型。 **/
	private int type = TYPE_JUMP;

	/** 能否跳转到下一个页面。 **/
	private boolean canJump = true;

	/**
	 * 创建一个Flash功能点对象。
	 * 
	 * @param activity Flash画面所在的Activity。
	 */
	public FlashFeature(FlashBaseActivity activity) {
		super(activity);
	}

	/**
	 * 取得当前功能的类型。这个类型的范围必须在[0, {@link FeatureType#MAX_FEATURE}]。
	 * 
	 * @return 当前功能的类型。这个类型的范围必须在[0, {@link FeatureType#MAX_FEATURE}]。
	 */
	@Override
	public int getFeatureType() {
		return FeatureType.FLASH;
	}

	final FlashBaseActivity getFlashActivity() {
		return (FlashBaseActivity) activity;
	}

	/**
	 * {@inheritDoc}<br>
	 * 
	 * 读取通过Intent来的类型信息，然后执行{@link #scheduleJump}。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle params = activity.getIntent().getExtras();

		if (params != null) {
			// getInt returns 0 when the key is absent, so a bundle without the key selects
			// TYPE_JUMP.
			type = params.getInt(TYPE_PARAM_KEY);
		}

		scheduleJump();
	}

	/**
	 * {@inheritDoc}<br>
	 * 
	 * 初始化数据，然后挂载一个{@link #MSG_JUMP}消息，等待页面的跳转。
	 */
	@Override
	public void onResume() {
		startTime = System.currentTimeMillis();
		// With the default 3 seconds this posts MSG_JUMP 3000 ms ahead; each resume restarts the
		// clock and re-arms a jump that onStop cancelled.
		activity.sendDelayedMessage(MSG_JUMP, (int) (displaySeconds * 1000));

		// Resetting canJump lets a resumed screen jump again.
		canJump = true;
		paused = false;
	}

	/**
	 * 设置Flash画面显示的时间。
	 * 
	 * @param seconds Flash画面显示的时间。
	 */
	public void setDisplaySeconds(float seconds) {
		// The value is read when messages are posted and checked, so set it before onResume for it
		// to affect the first delay.
		displaySeconds = seconds;
	}

	/**
	 * {@inheritDoc}<br>
	 * 
	 * 清除所有的延迟消息，并标记为已中断。
	 */
	@Override
	public void onStop() {
		super.onStop();

		cancelMessages();
		// With paused set, any MSG_JUMP still delivered is ignored until onResume clears it.
		paused = true;
	}

	/**
	 * {@inheritDoc}<br>
	 * 
	 * 处理MSG_JUMP消息，跳转到Flash画面的下一个页面。如果发现初始化现在没有完成，那么将再次等待500ms后，再次执行相同的检查，直到完成。
	 */
	@Override
	public void handleMessage(Message msg) {
		// startTime stays 0 until onResume runs, so before that deltaTime is the whole clock value
		// and the time check passes.
		long deltaTime = System.currentTimeMillis() - startTime;

		switch (msg.what) {
		case MSG_JUMP:
			if (paused) {
				/*
				 * 页面已经中断，不做处理。
				 */
			} else if (deltaTime >= displaySeconds * 1000) {
				/*
				 * 判断初始化是否已经完成。如果初始化完成了，那么将直接跳转到下一个页面。
				 */
				if(getFlashActivity().isInitDone()) {
					// jumpTo guards against a second launch when both the thread's message and the
					// timed message arrive.
					jumpTo(getFlashActivity().getNextActivityClass());
				}

				/*
				 * 因为还没有完成初始化，那么将再次延迟检查，直到完成。
				 */
				else {
					Log.i("PelrimexAndroidCommon", activity.getClass().getName()
									+ "类将要跳转到下一个页面,但是初始化操作还没有完成。");
					// While initialization is still running, the check repeats every 500 ms.
					activity.sendDelayedMessage(MSG_JUMP, 500);
				}
			} else {
				// Example: with 3 seconds and a deltaTime of 1200, the message is re-posted 1800
				// ms later, arriving when the time is up.
				Log.i("PelrimexAndroidCommon", "AdFlash类 将要跳转到下一个页面，但是页面的显示时间还不够");

				/*
				 * 如果时间还没到，延迟，直到页面显示到了规定的时间。
				 */
				activity.sendDelayedMessage(MSG_JUMP, (int) (displaySeconds * 1000
						- deltaTime));
			}
			break;
		case MSG_EXIT:
			// Exit waits only half the display time: with 3 seconds the threshold is 1500 ms, so
			// at a deltaTime of 400 the message comes back after 1100 ms.
			if (deltaTime >= displaySeconds * 1000 / 2) {
				Log.i("PelrimexAndroidCommon", "退出系统");

				System.gc();
				activity.exitApp();
			} else {
				Log.i("PelrimexAndroidCommon", "AdFlash类 将要退出系统，但是页面的显示时间还不够");

				activity.sendDelayedMessage(MSG_EXIT, (int) (displaySeconds * 1000
						/ 2 - deltaTime));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据类型，启动异步的初始化线程，或者发送退出消息。
	 */
	private void scheduleJump() {
		// Any type other than TYPE_JUMP or TYPE_EXIT schedules nothing here.
		if (type == TYPE_JUMP) {
			new InitThread(this).start();
		} else if (type == TYPE_EXIT) {
			activity.sendMessage(MSG_EXIT);
		}
	}

	/**
	 * 跳转到下一个页面。
	 * 
	 * @param nextClass 下一个页面的类型。
	 */
	private void jumpTo(Class<?> nextClass) {

		/*
		 * 判断是否能够进行跳转。
		 */
		if (!canJump) {
			Log.i("PelrimexAndroidCommon", "已经跳转到下一个页面了，不需要再次跳转。直接返回。");
		} else {
			// The flag is cleared and pending messages are removed before launching, so only one
			// launch or exit happens until onResume resets the flag.
			canJump = false;

			cancelMessages();
			// A null next class exits the app instead of launching.
			if (type == TYPE_JUMP && nextClass != null) {
				ActivityLauncher.launch(activity, nextClass, true);
			} else if (type == TYPE_EXIT || nextClass == null) {
				activity.exitApp();
			}
		}
	}

	/**
	 * 清除所有的延迟消息。
	 */
	final void cancelMessages() {
		// Called from onStop, jumpTo and InitThread; it removes both message kinds so that neither
		// check fires afterwards.
		activity.removeMessages(MSG_JUMP);
		activity.removeMessages(MSG_EXIT);
	}
}
