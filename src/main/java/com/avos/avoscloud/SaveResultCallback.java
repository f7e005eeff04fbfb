package com.avos.avoscloud;

/**
 * Void callback that reports any non-null error to ExceptionReporter, ignores success and declares
 * that it need not run on the UI thread.
 */
class SaveResultCallback extends AVVoidCallback {
  final AVBaseObject owner;

  SaveResultCallback(AVBaseObject o) {
    this.owner = o;
  }

  @Override
  public void onDone(AVException e) {
    if (e != null) {
      ExceptionReporter.report(e);
    }
  }

  @Override
  protected boolean mustRunOnUIThread() {
    return false;
  }

}
