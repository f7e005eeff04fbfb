/*
 * Finishes the second step of a batch save started by BatchSaveCallback. It reads the objects and
 * the caller's callback from that outer instance and settles each object as saved or failed.
 */
package com.avos.avoscloud;

import java.util.List;

class BatchSaveInnerCallback extends SimpleCallback {
  final BatchSaveCallback outer;

  BatchSaveInnerCallback(BatchSaveCallback o) {
    this.outer = o;
  }

  /**
   * Sets ids and marks saved even without a caller, like the outer empty-operations path.
   */
  @Override
  public void onSuccess(String content, AVException e) {
    // Each object gets the response content as its id just before it is marked saved.
    for (AVBaseObject obj : (List<AVBaseObject>) outer.objects) {
      obj.setObjectId(content);
      obj.markSaved();
    }

    if (outer.callback != null) {
      outer.callback.internalDone(null);
    }
  }

  @Override
  public void onFailure(Throwable error, String content) {
    // If no caller callback was given, only the objects and the log are updated.
    if (outer.callback != null) {
      outer.callback.internalDone(AVCallback.createException(error, content));
    }

    for (AVBaseObject obj : (List<AVBaseObject>) outer.objects) {
      obj.markSaveFailed();
    }

    AVLogger.errorLogger.error(content);
  }
}
