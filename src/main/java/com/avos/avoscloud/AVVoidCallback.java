/*
 * Reports only completion: internalDone0 casts the result to Void, and invokeDone discards it, so
 * onDone sees just the error.
 */
package com.avos.avoscloud;

/**
 * Callback with nothing
 */
public abstract class AVVoidCallback extends BaseCallback {
  @Override
  public void internalDone(AVException e) {
    super.internalDone(e);
  }

  final void invokeDone(Void t, AVException e) {
    onDone(e);
  }


  @Override
  void internalDone0(Object t, AVException e) {
    // Void has no instances, so this cast succeeds only for a null result.
    invokeDone((Void) t, e);
  }

  public abstract void onDone(AVException e);
}
