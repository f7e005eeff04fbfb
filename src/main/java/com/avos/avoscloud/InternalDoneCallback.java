package com.avos.avoscloud;

/**
 * Passes a raw response on to an AVVoidCallback. Success calls internalDone with no error, failure
 * calls it with an exception built from the throwable and the body, and a null target ignores
 * both.
 */
final class InternalDoneCallback extends SimpleCallback {
  final AVVoidCallback target;

  InternalDoneCallback(AVVoidCallback t) {
    this.target = t;
  }

  @Override
  public void onSuccess(String content, AVException e) {
    if (target != null) {
      target.internalDone(null, null);
    }
  }

  @Override
  public void onFailure(Throwable error, String content) {
    if (target != null) {
      target.internalDone(null, AVCallback.createException(error, content));
    }
  }
}
