/*
 * Provides static entry points for running a Runnable on the main thread. Called from the main
 * thread, the Runnable runs at once. From any other thread it goes through one lazily created
 * MainThreadHandler with a 20 ms time slice, in one of three ways: without waiting, blocking until
 * done, or blocking for at most a timeout.
 */
package com.garletor.util;

public final class MainThreadRunner {
  private static MainThreadHandler mainHandler = null;

  /**
   * Double-checked creation under the class lock, so threads racing on first use get one handler.
   */
  private static MainThreadHandler getMainHandler() {
    if (mainHandler == null) {
      synchronized (MainThreadRunner.class) {
        if (mainHandler == null) {
          mainHandler = new MainThreadHandler(android.os.Looper.getMainLooper(), 20);
        }
      }
    }
    return mainHandler;
  }

  public static void runOnMainThread(Runnable runnable) {
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
      runnable.run();
    } else {
      // Returns at once; the runnable runs later, when the main looper reaches it.
      getMainHandler().postRunnable(runnable);
    }
  }

  public static void runOnMainThreadAndWait(Runnable runnable) {
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
      runnable.run();
    } else {
      WaitableTask task = new WaitableTask(runnable);
      getMainHandler().postTask(task);
      // Blocks the calling thread until the main thread has run the task.
      task.await();
    }
  }

  public static void runOnMainThreadWithTimeout(Runnable runnable, int timeoutMilliseconds,
      boolean forceFinish) {
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
      runnable.run();
    } else {
      WaitableTask task = new WaitableTask(runnable);
      getMainHandler().postTask(task);
      // Returns after about timeoutMilliseconds even if the task has not run; with forceFinish the
      // task is marked done, so the handler later skips it.
      task.awaitTimeout(timeoutMilliseconds, forceFinish);
    }
  }

  /**
   * Clears queued work and drops the handler; the next call creates a new one.
   */
  public static void releaseHandler() {
    if (mainHandler != null) {
      mainHandler.clearAll();
      mainHandler = null;
    }
  }
}
