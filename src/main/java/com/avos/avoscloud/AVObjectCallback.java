/*
 * Delivers a single AVObject: internalDone0 casts the untyped result, and invokeDone passes it
 * with any error to the subclass's onDone.
 */
package com.avos.avoscloud;

/**
 * Callback for operations which operate with {@link com.avos.avoscloud.AVObject}
 */
public abstract class AVObjectCallback<T extends AVObject> extends BaseCallback {
  @Override
  public void internalDone(AVException e) {
    super.internalDone(e);
  }

  final void invokeDone(AVObject t, AVException e) {
    onDone(t, e);
  }

  @Override
  void internalDone0(Object t, AVException e) {
    // A null result passes through the cast unchanged, while a result that is not an AVObject
    // throws ClassCastException here.
    invokeDone((AVObject) t, e);
  }

  public abstract void onDone(AVObject avObject, AVException avException);
}
