package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one batch of operations, the callback to notify when the batch finishes, a type fixed at
 * creation and the queue generation id assigned by OperationQueue. The factory methods copy the
 * given list into a fresh ArrayList, so later changes to the caller's list do not reach the
 * record.
 */
public class OperationRecord {
  /*
   * An operation set has two modes: snapshot and pending.
   */
  private OperationType type;
  private int queueId;

  private List operations;
  private RequestConfig callback;
  /**
   * Independent of type. It starts true and changes only through setSnapshot, and it is the flag
   * SaveFinishCallback checks.
   */
  private boolean snapshotFlag;

  public void setSnapshot(boolean snapshot) {
    snapshotFlag = snapshot;
  }

  public boolean isSnapshot() {
    return snapshotFlag;
  }

  public OperationRecord() {
    operations = new ArrayList();
    callback = null;
    snapshotFlag = true;
  }

  public List getOperations() {
    return operations;
  }

  public boolean isSnapshotType() {
    return type == OperationType.kAVOperationSnapshot;
  }

  public boolean isPending() {
    return type == OperationType.kAVOperationPendingOperation;
  }

  public void setCallback(RequestConfig callback) {
    this.callback = callback;
  }

  public RequestConfig getCallback() {
    return callback;
  }

  public void setQueueId(int id) {
    queueId = id;
  }

  public int getQueueId() {
    return queueId;
  }

  /**
   * With no callback, completion is silent. Otherwise the exception is passed through, and null
   * means success.
   */
  public void complete(AVException e) {
    if (getCallback() != null) {
      getCallback().internalDone(e);
    }
  }

  static OperationRecord snapshot(List ops, RequestConfig callback) {
    return create(ops, callback, OperationType.kAVOperationSnapshot);
  }

  private static OperationRecord create(List ops, RequestConfig callback, OperationType type) {
    OperationRecord record = new OperationRecord();
    // addAll copies the element references, so the list itself is not shared with the caller.
    record.operations.addAll(ops);
    record.callback = callback;
    record.type = type;
    return record;
  }

  static OperationRecord pending(List ops, RequestConfig callback) {
    return create(ops, callback, OperationType.kAVOperationPendingOperation);
  }
}
