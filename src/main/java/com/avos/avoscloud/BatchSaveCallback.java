/*
 * Handles the reply to the first save of several objects. On success it gives each object the
 * returned content as its id and collects their follow-up operations. It then either sends those
 * operations as a second batch or, when there are none, marks every object saved and notifies the
 * caller. On failure it notifies the caller with an exception built from the error and the
 * response body, then marks every object failed.
 */
package com.avos.avoscloud;

import java.util.LinkedList;
import java.util.List;

final class BatchSaveCallback extends SimpleCallback {
  final List objects;
  final boolean includeChildren;
  final RequestConfig callback;

  BatchSaveCallback(List objects, boolean includeChildren, RequestConfig callback) {
    this.objects = objects;
    this.includeChildren = includeChildren;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String content, AVException e) {
    for (AVBaseObject obj : (List<AVBaseObject>) objects) {
      // Every object receives the same id string, which is the raw response content.
      obj.setObjectId(content);
    }
    AVLogger.errorLogger.error(content);

    LinkedList operations = new LinkedList();
    for (AVBaseObject obj : (List<AVBaseObject>) objects) {
      AVBaseObject.collectOperations(obj, operations);
    }
    // When the list is not empty, marking the objects saved is left to BatchSaveInnerCallback,
    // which reads this instance's objects and callback.
    if (!operations.isEmpty()) {
      ArchiveManager.getInstance().sendBatch(operations, includeChildren, false, null,
          new BatchSaveInnerCallback(this), null, null);
    } else {
      for (AVBaseObject obj : (List<AVBaseObject>) objects) {
        obj.markSaved();
      }
      if (callback != null) {
        callback.internalDone(null);
      }
    }
  }

  @Override
  public void onFailure(Throwable error, String content) {
    if (callback != null) {
      // The caller is notified before any object is marked failed.
      callback.internalDone(null, AVCallback.createException(error, content));
    }
    for (AVBaseObject obj : (List<AVBaseObject>) objects) {
      obj.markSaveFailed();
    }
    AVLogger.errorLogger.error(content);
  }
}
