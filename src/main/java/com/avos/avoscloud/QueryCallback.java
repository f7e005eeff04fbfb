/*
 * Typed callback for request contexts: internalDone0 casts the result to T, and invokeDone
 * forwards it with the error to onDone.
 */
package com.avos.avoscloud;

/**
 * Query callback
 */
public abstract class QueryCallback<T extends AVRequestContext> extends BaseCallback {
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
    // Erasure makes this cast check only AVRequestContext, not the exact T.
    invokeDone((T) t, e);
  }

  public abstract void onDone(T t, AVException e);
}
