/*
 * Completes one queued save of an owner object. Success stores the returned id. A record whose
 * snapshot flag is set then finishes the save and completes the record, while any other record
 * goes on to save children. Failure always ends with saving children too.
 */
package com.avos.avoscloud;

class SaveFinishCallback extends SimpleCallback {
  final OperationRecord operationSet;
  final boolean flagA;
  final boolean flagB;
  final AVBaseObject owner;

  SaveFinishCallback(AVBaseObject o, OperationRecord operationSet, boolean flagA, boolean flagB) {
    this.owner = o;
    this.operationSet = operationSet;
    this.flagA = flagA;
    this.flagB = flagB;
  }

  @Override
  public void onSuccess(String content, AVException e) {
    owner.setObjectId(content);

    if (operationSet.isSnapshot()) {
      owner.saving = false;
      owner.markSaved();
      operationSet.complete(e);
    } else {
      AVBaseObject.finishSaveChildren(owner, flagA, flagB, null);
    }
  }

  @Override
  public void onFailure(Throwable error, String content) {
    owner.saving = false;

    // The record gets an exception only when handleError returns true; otherwise it completes as
    // if it had succeeded.
    if (owner.handleError(error, content)) {
      operationSet.complete(AVCallback.createException(error, content));
    } else {
      operationSet.complete((AVException) null);
    }
    // Drops every record enqueued under the same queue id, including later ones that are still
    // waiting.
    owner.operationQueue.removeQueue(operationSet.getQueueId());
    owner.markSaveFailed();
    AVBaseObject.finishSaveChildren(owner, flagA, flagB, null);
  }
}
