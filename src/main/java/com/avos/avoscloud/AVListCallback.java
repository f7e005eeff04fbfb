/*
 * Adapts the untyped result from BaseCallback to a list: internalDone0 casts it, and invokeDone
 * passes it with the error to the subclass's onDone.
 */
package com.avos.avoscloud;

import java.util.List;

/**
 * Callback with a list rely on
 */
public abstract class AVListCallback<T extends AVBaseObject> extends BaseCallback {
  @Override
  public void internalDone(AVException e) {
    super.internalDone(e);
  }

  final void invokeDone(List<T> t, AVException e) {
    onDone(t, e);
  }

  @Override
  void internalDone0(Object t, AVException e) {
    // The cast is unchecked, so element types are not verified here; a wrong element type only
    // fails where onDone reads the list.
    invokeDone((List<T>) t, e);
  }

  public abstract void onDone(List<T> t, AVException e);
}
