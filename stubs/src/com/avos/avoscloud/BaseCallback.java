// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseCallback<T> {
  /**
   * Delivers on the main thread when mustRunOnUIThread() says so and the caller is elsewhere;
   * otherwise at once.
   */
  public void internalDone(T t, AVException e) {
    if (mustRunOnUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
      new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, t, e));
    } else {
      internalDone0(t, e);
    }
  }

  public void internalDone(AVException e) {
    internalDone(null, e);
  }

  protected boolean mustRunOnUIThread() {
    return true;
  }

  abstract void internalDone0(T t, AVException e);
}
