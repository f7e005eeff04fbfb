/*
 * Delivers a map from String to T: internalDone0 casts the untyped result, and invokeDone passes
 * it with the error to onDone.
 */
package com.avos.avoscloud;

import java.util.Map;

/**
 * Callback with Map
 */
public abstract class MapCallback<T extends AVBaseObject> extends BaseCallback {
  @Override
  public void internalDone(AVException e) {
    super.internalDone(e);
  }

  final void invokeDone(Map<String, T> t, AVException e) {
    onDone(t, e);
  }

  @SuppressWarnings("unchecked")
  @Override
  void internalDone0(Object t, AVException e) {
    // The cast is unchecked, so key and value types are checked only where onDone reads the map.
    invokeDone((Map<String, T>) t, e);
  }

  public abstract void onDone(Map<String, T> map, AVException avException);
}
