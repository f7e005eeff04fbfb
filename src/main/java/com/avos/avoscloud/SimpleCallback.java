package com.avos.avoscloud;

/**
 * Simple callback which operates nothing
 */
public abstract class SimpleCallback {
  /**
   * Default bodies do nothing; subclasses override only the events they need.
   */
  public void onSuccess(String content, AVException e) {

  }

  public void onFailure(Throwable error, String content) {

  }

  public void onProgress(int bytesWritten, int totalSize, AVBaseObject obj) {
    // Progress notification
  }
}
