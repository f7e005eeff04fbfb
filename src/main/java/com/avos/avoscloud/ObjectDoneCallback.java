package com.avos.avoscloud;

/**
 * Object callback that ignores the object, reports any non-null error to ExceptionReporter and
 * declares that it need not run on the UI thread.
 */
class ObjectDoneCallback extends GenericCallback<AVBaseObject> {
  final AVBaseObject owner;

  ObjectDoneCallback(AVBaseObject o) {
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
