/*
 * Runs queued work on a Looper's thread in bounded time slices. Two separate FIFO queues hold
 * fire-and-forget Runnables and WaitableTasks whose posters may block. Each queue has a flag that
 * keeps at most one pending message per queue: the posting side sets it, and the handler clears it
 * once the queue drains. Each message drains its queue until it is empty or until timeSliceMillis
 * has passed, then posts a follow-up message so other looper messages can run in between.
 */
package com.garletor.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.LinkedList;
import java.util.Queue;

final class MainThreadHandler extends Handler {
  private static final int MSG_RUN_RUNNABLES = 1;
  private static final int MSG_RUN_TASKS = 2;

  /**
   * Budget per message in milliseconds; it is checked only after each item, so one long item can
   * run past it.
   */
  private final int timeSliceMillis;
  private final Queue<Runnable> runnables;
  private final Queue<WaitableTask> tasks;
  /**
   * True while a MSG_RUN_RUNNABLES message is pending or being handled; postRunnable reads and
   * sets it under the runnables lock, so a burst of posts sends a single message.
   */
  private boolean runnableScheduled;
  private boolean taskScheduled;


  MainThreadHandler(Looper looper, int timeSliceMillis) {
    super(looper);
    this.timeSliceMillis = timeSliceMillis;
    this.runnables = new LinkedList<Runnable>();
    this.tasks = new LinkedList<WaitableTask>();
  }

  /**
   * Removes every pending message and callback of this handler, then discards all queued items
   * without running them.
   */
  void clearAll() {
    removeCallbacksAndMessages(null);
    runnables.clear();
    tasks.clear();
  }

  void postRunnable(Runnable runnable) {
    synchronized (runnables) {
      runnables.offer(runnable);
      // Only the first post after the queue drained sends a message; later posts just join the
      // queue and are taken by the drain loop already scheduled.
      if (!runnableScheduled) {
        runnableScheduled = true;
        // sendMessage returns false when the looper is quitting, and that is raised as a runtime
        // exception.
        if (!sendMessage(obtainMessage(MSG_RUN_RUNNABLES))) {
          throw new AppRuntimeException("Could not send handler message");
        }
      }
    }
  }

  void postTask(WaitableTask task) {
    synchronized (tasks) {
      // Tasks use the same scheme as runnables, with their own lock, flag and message code, so the
      // two kinds are drained by separate messages.
      tasks.offer(task);
      if (!taskScheduled) {
        taskScheduled = true;
        if (!sendMessage(obtainMessage(MSG_RUN_TASKS))) {
          throw new AppRuntimeException("Could not send handler message");
        }
      }
    }
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == MSG_RUN_RUNNABLES) {
      // stays scheduled only when the time slice ran out and a follow-up message was sent
      boolean rescheduled = false;
      try {
        long start = SystemClock.uptimeMillis();
        while (true) {
          // Polled under the lock, and the flag cleared there when empty, so a runnable offered
          // just then is not lost.
          Runnable runnable;
          synchronized (runnables) {
            runnable = runnables.poll();
            if (runnable == null) {
              runnableScheduled = false;
              break;
            }
          }
          runnable.run();
          // Time is checked after each run: with a 20 ms slice, three runnables of 8 ms each stop
          // after the third (24 ms), and the rest wait for the follow-up message.
          if (SystemClock.uptimeMillis() - start >= timeSliceMillis) {
            if (!sendMessage(obtainMessage(MSG_RUN_RUNNABLES))) {
              throw new AppRuntimeException("Could not send handler message");
            }
            rescheduled = true;
            break;
          }
        }
      } finally {
        // Runs even when a runnable throws; the flag then ends false, so the next post sends a
        // fresh message instead of relying on one that was never sent.
        runnableScheduled = rescheduled;
      }
    } else if (msg.what == MSG_RUN_TASKS) {
      boolean rescheduled = false;
      try {
        long start = SystemClock.uptimeMillis();
        while (true) {
          WaitableTask task;
          synchronized (tasks) {
            task = tasks.poll();
            if (task == null) {
              taskScheduled = false;
              break;
            }
          }
          // Runs the task and wakes every thread blocked on it.
          task.runAndNotify();
          if (SystemClock.uptimeMillis() - start >= timeSliceMillis) {
            if (!sendMessage(obtainMessage(MSG_RUN_TASKS))) {
              throw new AppRuntimeException("Could not send handler message");
            }
            rescheduled = true;
            break;
          }
        }
      } finally {
        taskScheduled = rescheduled;
      }
    } else {
      // Other message codes get the default Handler handling.
      super.handleMessage(msg);
    }
  }
}
