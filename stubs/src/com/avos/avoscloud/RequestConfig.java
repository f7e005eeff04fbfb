// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

/**
 * A callback that only learns whether the work failed.
 */
public abstract class RequestConfig extends BaseCallback<Void> {
  public abstract void done(AVException e);

  @Override
  void internalDone0(Void t, AVException e) {
    done(e);
  }
}
