/*
 * Counts down for a set time and, on each tick, polls the running task list to record in the
 * owning service whether that service's package is the one in front, by writing the service's
 * inForeground flag.
 */
package com.drateza.torlelia.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.os.CountDownTimer;

import java.util.List;

class TaskPollTimer extends CountDownTimer {
	final TaskTimerService service;
	
	TaskPollTimer(TaskTimerService service, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.service = service;
	}
	
	/*
	 * 每隔一段时间，判断程序界面是否在前台。
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		 // Up to 100 running tasks are checked. A match needs both the top and the base activity
		 // of one task to belong to the service's package, and the first match ends the tick.
		 List<RunningTaskInfo> forgegroundActivities = ((ActivityManager) service.getSystemService("activity")).getRunningTasks(100);
		 for (RunningTaskInfo currentInfo : forgegroundActivities) {
		        if (currentInfo.topActivity.getPackageName().equals(service.packageName) && currentInfo.baseActivity.getPackageName().equals(service.packageName)) {
		        	service.inForeground = true;
		        	System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!");
		            return;
		        }
		 }
		 
		 service.inForeground=false;
	}
	
	/*
	 * 计时器结束时触发
	 */
	@Override
	public void onFinish() {
		System.out.println("计时结束");
	}
}
