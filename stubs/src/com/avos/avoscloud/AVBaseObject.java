// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

import java.util.List;

import com.avos.avoscloud.ops.AVOperation;

public class AVBaseObject {
  boolean saving;
  OperationQueue operationQueue = new OperationQueue();
  private String objectId;

  public String getObjectId() {
    return objectId;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

  void markSaved() {
    saving = false;
  }

  void markSaveFailed() {
    saving = false;
  }

  /**
   * No offline archive here to keep a failed save for later, so every error goes to the caller.
   */
  boolean handleError(Throwable error, String content) {
    return true;
  }

  /**
   * Moves the operations of every queued record of obj into ops, in queue order.
   */
  static void collectOperations(AVBaseObject obj, List ops) {
    OperationRecord record;
    while ((record = obj.operationQueue.poll()) != null) {
      ops.addAll(record.getOperations());
    }
  }

  /**
   * No save engine in this build: the save ends here with an error.
   */
  static void finishSave(AVBaseObject obj, boolean flagA, boolean flagB, RequestConfig callback) {
    obj.saving = false;
    if (callback != null) {
      callback.internalDone(new AVException("AVOS Cloud save engine is not in this build", null));
    }
  }

  static void finishSaveChildren(AVBaseObject obj, boolean flagA, boolean flagB,
      RequestConfig callback) {
    finishSave(obj, flagA, flagB, callback);
  }

  /**
   * One change to one field of this object.
   */
  public abstract class Operation<T> {
    public abstract T createDefault();

    public abstract AVOperation toOperation();

    public abstract void apply(ObjectState<T> state);
  }
}
