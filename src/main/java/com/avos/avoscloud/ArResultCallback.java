/*
 * Typed single-result callback: internalDone0 casts the untyped result to T, and invokeDone
 * forwards it with the error to onDone.
 */
package com.avos.avoscloud;

/**
 * Callback with an object result
 */
public abstract class ArResultCallback<T extends AVBaseObject> extends BaseCallback {
  @Override
  public void internalDone(AVException e) {
    super.internalDone(e);
  }

  final void invokeDone(T t, AVException e) {
    onDone(t, e);
  }

  @SuppressWarnings("unchecked")
  @Override
  void internalDone0(Object t, AVException e) {
    // Erasure reduces this cast to AVBaseObject, so a mismatched subclass is caught only where
    // onDone uses it, not here.
    invokeDone((T) t, e);
  }

  public abstract void onDone(T avBaseObject, AVException avException);
}
