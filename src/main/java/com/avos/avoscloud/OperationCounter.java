package com.avos.avoscloud;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Atomic counter tied to an owner object that starts at one. increment and decrement return the
 * updated value, so a decrement that returns 0 means the count went from 1 to 0.
 */
public class OperationCounter {
  AVBaseObject owner;
  AtomicInteger count;

  public OperationCounter(AVBaseObject owner) {
    this.owner = owner;
    this.count = new AtomicInteger(1);
  }

  public int increment() {
    return count.incrementAndGet();
  }

  public int decrement() {
    return count.decrementAndGet();
  }

  public int current() {
    return count.get();
  }

  public AVBaseObject owner() {
    return owner;
  }
}
