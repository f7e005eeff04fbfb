/*
 * Simplest typed callback: the final internalDone0 hands the result and error straight to onDone,
 * with no cast.
 */
package com.avos.avoscloud;

/**
 * Generic callback
 */
public abstract class GenericCallback<T> extends BaseCallback<T> {
  @Override
  final void internalDone0(T t, AVException e) {
    onDone(t, e);
  }

  public abstract void onDone(T t, AVException e);
}
