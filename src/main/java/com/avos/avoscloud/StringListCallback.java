/*
 * Delivers a list of strings: internalDone0 casts the untyped result, and invokeDone passes it
 * with the error to onDone.
 */
package com.avos.avoscloud;

import java.util.List;

/**
 * String list
 */
public abstract class StringListCallback extends BaseCallback {
  @Override
  public void internalDone(AVException e) {
    super.internalDone(e);
  }

  final void invokeDone(List<String> t, AVException e) {
    onDone(t, e);
  }

  @SuppressWarnings("unchecked")
  @Override
  void internalDone0(Object t, AVException e) {
    // The cast is unchecked, so non-String elements fail only where onDone reads them.
    invokeDone((List<String>)t, e);
  }

  public abstract void onDone(List<String> t, AVException avException);
}
