/*
 * Holds a callback together with its result and error, so the delivery can be deferred to whatever
 * runs this Runnable.
 */
package com.avos.avoscloud;

/**
 * CallbackRunnable
 */
class CallbackRunnable implements Runnable {

  final BaseCallback callback;
  final Object result;
  final AVException exception;

  CallbackRunnable(BaseCallback callback, Object result, AVException exception) {
    this.callback = callback;
    this.result = result;
    this.exception = exception;
  }

  @Override
  public void run() {
    // The result is untyped, so each callback subclass's internalDone0 does its own cast.
    callback.internalDone0(result, exception);
  }
}
