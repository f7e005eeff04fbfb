package com.avos.avoscloud;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Joins several parallel requests into one completion. The first error is forwarded once, guarded
 * by the shared done flag, and success is forwarded when the shared remaining count drops to zero.
 */
final class CountingDoneCallback extends RequestConfig {
  final AtomicBoolean done;
  final RequestConfig callback;
  final AtomicInteger remaining;

  CountingDoneCallback(AtomicBoolean done, RequestConfig callback, AtomicInteger c) {
    this.done = done;
    this.callback = callback;
    this.remaining = c;
  }

  @Override
  public void done(AVException e) {
    if (e != null && done.compareAndSet(false, true)) {
      callback.done(e);
    } else if (e == null && remaining.decrementAndGet() == 0) {
      callback.done(null);
    }
  }
}
