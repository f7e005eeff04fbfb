package com.avos.avoscloud;

/**
 * Done callback that reports any non-null error to ExceptionReporter and does nothing on success.
 */
final class ErrorLogDoneCallback extends RequestConfig {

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
