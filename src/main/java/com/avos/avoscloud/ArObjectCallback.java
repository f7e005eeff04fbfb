/*
 * Delivers one typed object: internalDone0 casts the untyped result to T, and invokeDone passes it
 * with the error to onDone.
 */
package com.avos.avoscloud;

/**
 * Callback with an object
 */
public abstract class ArObjectCallback<T extends AVBaseObject> extends BaseCallback {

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
    // T is erased to AVBaseObject, so only a non-AVBaseObject fails at this cast; a different
    // subclass fails later, inside onDone.
    invokeDone((T) t, e);
  }

  public abstract void onDone(T avObject, AVException avException);
}
