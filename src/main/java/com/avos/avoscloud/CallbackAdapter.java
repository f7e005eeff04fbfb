/*
 * Passes a raw success or failure response on to an AVVoidCallback. Success reports no error, and
 * failure wraps the throwable and the response body into an exception. A null target turns both
 * outcomes into no-ops.
 */
package com.avos.avoscloud;

class CallbackAdapter extends SimpleCallback {
  final AVBaseObject owner;
  final AVVoidCallback target;

  CallbackAdapter(AVBaseObject o, AVVoidCallback t) {
    this.owner = o;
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
