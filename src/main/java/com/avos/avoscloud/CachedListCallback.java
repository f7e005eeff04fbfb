/*
 * Conversation list callback that carries a success flag, which subclasses or package code set and
 * callers read.
 */
package com.avos.avoscloud;

public abstract class CachedListCallback extends AVListCallback<AVConversation> {
  boolean success;

  public boolean getSuccess() {
    return success;
  }

  protected void setSuccess(boolean success) {
    this.success = success;
  }
}
