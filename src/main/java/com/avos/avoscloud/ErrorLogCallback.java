package com.avos.avoscloud;

/**
 * Void callback that sends any non-null error to ExceptionReporter and does nothing on success.
 */
final class ErrorLogCallback extends AVVoidCallback {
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
