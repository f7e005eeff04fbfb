package com.avos.avoscloud;

/**
 * Integer Callback
 */
public abstract class AVIntCallback extends BaseCallback {
  @Override
  public void internalDone(AVException e) {
    super.internalDone(e);
  }

  /**
   * Receives the boxed result; onDone takes an int.
   */
  final void invokeDone(Integer t, AVException e) {
    onDone(t, e);
  }

  @Override
  void internalDone0(Object t, AVException e) {
    // A null result is passed to onDone as 0 so the error still reaches the caller.
    invokeDone(t == null ? Integer.valueOf(0) : (Integer) t, e);
  }

  public abstract void onDone(int i, AVException e);
}
