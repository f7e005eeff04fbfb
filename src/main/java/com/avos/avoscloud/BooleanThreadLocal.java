package com.avos.avoscloud;

/**
 * Thread-local flag whose value for each thread starts as Boolean.FALSE until that thread sets it.
 */
final class BooleanThreadLocal extends ThreadLocal {

  @Override
  protected Object initialValue() {
    return defaultValue();
  }

  protected Boolean defaultValue() {
    return Boolean.FALSE;
  }
}
