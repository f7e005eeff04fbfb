package com.avos.avoscloud;

/**
 * When a request completes, continues the owner's save by calling AVBaseObject.finishSave with the
 * two stored flags and the next callback, whatever error it received.
 */
class FinishCallback extends RequestConfig {
  final AVBaseObject owner;
  final boolean flagA;
  final boolean flagB;
  final RequestConfig callback;

  FinishCallback(AVBaseObject o, boolean flagA, boolean flagB, RequestConfig callback) {
    this.owner = o;
    this.flagA = flagA;
    this.flagB = flagB;
    this.callback = callback;
  }

  @Override
  public void done(AVException e) {
    AVBaseObject.finishSave(owner, flagA, flagB, this.callback);
  }
}
