/*
 * Counts successful completions toward a target and calls the listener once, inside the lock, on
 * the increment that reaches the target. reset clears only the count, so after a reset the
 * listener can fire again.
 */
package com.garletor.util;

public class CompletionCounter {
	
	private OnFinishListener listener = null;
	private int count = 0;
	private int target;
	
	public CompletionCounter(int target, OnFinishListener listener) {
		this.target = target;
		this.listener = listener;
	}
	
	/**
	 * 以原子方式增加计数器
	 */
	public void increment(boolean flag) {
		//已经完成，则不再计数
		if(count >= target) {
			System.err.println("has finished!");
			return ;
		}
		//原子方式增加
		synchronized (this) {
			// A false flag is ignored. With target 3, the third true call makes count 3 and fires
			// onFinish, and a fourth call only prints the message above.
			if(flag && count < target) {
				count++;
				//确认已经完成
				if(count >= target) {
					if(listener != null){
						listener.onFinish();
					}
					
				}
			}
		}
	}
	
	/**
	 * reset counter
	 */
	public void reset() {
		count = 0;
	}
	
	/**
	 * 是否已经完成
	 */
	public boolean isFinished() {
		return count >= target;
	}

	public OnFinishListener getListener() {
		return listener;
	}

	public void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	//任务执行完毕回调
	public static interface OnFinishListener {
		
		public void onFinish();
	}
}
