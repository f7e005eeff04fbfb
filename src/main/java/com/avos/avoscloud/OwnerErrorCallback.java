package com.avos.avoscloud;

/**
 * Object callback that ignores the delivered object, reports any non-null error to
 * ExceptionReporter and may run off the UI thread.
 */
class OwnerErrorCallback extends ArObjectCallback<AVBaseObject> {
  final AVBaseObject owner;

  OwnerErrorCallback(AVBaseObject o) {
    this.owner = o;
  }

  @Override
  public void onDone(AVBaseObject object, AVException e) {
    if (e != null) {
      ExceptionReporter.report(e);
    }
  }

  @Override
  protected boolean mustRunOnUIThread() {
    return false;
  }
}
