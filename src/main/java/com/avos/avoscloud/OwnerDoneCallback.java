package com.avos.avoscloud;

/**
 * Done callback that forwards any non-null error to ExceptionReporter and declares that it need
 * not run on the UI thread.
 */
class OwnerDoneCallback extends RequestConfig {
  final AVBaseObject owner;

  OwnerDoneCallback(AVBaseObject o) {
    this.owner = o;
  }

  @Override
  public void done(AVException e) {
    if (e != null) {
      ExceptionReporter.report(e);
    }
  }

  @Override
  protected boolean mustRunOnUIThread() {
    return false;
  }
}
