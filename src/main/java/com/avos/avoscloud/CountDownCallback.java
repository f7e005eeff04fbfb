/*
 * Turns each finished object fetch into a progress event. The shared counter is decremented
 * atomically, and its new value, this callback's index and the object are passed to the wrapped
 * callback.
 */
package com.avos.avoscloud;

import java.util.concurrent.atomic.AtomicInteger;

final class CountDownCallback extends ArObjectCallback<AVBaseObject> {
  final SimpleCallback callback;
  final AtomicInteger counter;
  final int index;

  CountDownCallback(SimpleCallback callback, AtomicInteger counter, int num) {
    this.callback = callback;
    this.counter = counter;
    this.index = num;
  }

  @Override
  public void onDone(AVBaseObject object, AVException e) {
    if (this.callback != null) {
      // The error is dropped, so a failed fetch still counts down. For example, a counter of 3
      // reports 2, 1 and then 0 over three completions.
      this.callback.onProgress(this.counter.decrementAndGet(), this.index, object);
    }
  }
}
