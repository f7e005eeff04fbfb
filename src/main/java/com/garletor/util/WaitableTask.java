/*
 * Wraps a Runnable so one thread can run it once while others block until it has run. done is
 * first read without the lock as a quick check and read again under the task's monitor.
 * runAndNotify sets done and calls notifyAll while holding that monitor.
 */
package com.garletor.util;

final class WaitableTask {
  private boolean done = false;
  private Runnable runnable;

  WaitableTask(Runnable run) {
    runnable = run;
  }

  public void runAndNotify() {
    if (!done) {
      synchronized (this) {
        if (!done) {
          // Runs while holding the monitor, so no waiter can check done or start waiting until the
          // run has finished.
          runnable.run();
          done = true;
          try {
            this.notifyAll();
          } catch(Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public void await() {
    if (!done) {
      synchronized (this) {
        if (!done) {
          try {
            // An interrupt ends the wait early and is only printed, so await can return before the
            // task has run.
            this.wait();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public void awaitTimeout(int timeoutMilliseconds, boolean forceFinish) {
    if (!done) {
      synchronized (this) {
        if (!done) {
          try {
            long timeout = timeoutMilliseconds;
            try {
              this.wait(timeout);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          } finally {
            // With forceFinish, a timed-out task is marked done, so a later runAndNotify skips
            // running it.
            if (!done && forceFinish) {
              done = true;
            }
          }
        }
      }
    }
  }
}
