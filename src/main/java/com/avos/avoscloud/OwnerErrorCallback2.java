package com.avos.avoscloud;

/**
 * Object callback that ignores the object, sends any non-null error to ExceptionReporter and does
 * not require the UI thread.
 */
class OwnerErrorCallback2 extends ArObjectCallback<AVBaseObject> {
  final AVBaseObject owner;

  OwnerErrorCallback2(AVBaseObject o) {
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
