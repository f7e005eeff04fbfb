/*
 * When its request finishes, sends the stored operation batch through the ArchiveManager
 * singleton, passing along the include-children flag and the given callback.
 */
package com.avos.avoscloud;

import java.util.LinkedList;

final class BatchDoneCallback extends RequestConfig {
  final LinkedList operations;
  final boolean includeChildren;
  final SimpleCallback callback;

  BatchDoneCallback(LinkedList operations, boolean includeChildren, SimpleCallback callback) {
    this.operations = operations;
    this.includeChildren = includeChildren;
    this.callback = callback;
  }

  @Override
  public void done(AVException e) {
    // The error passed to done is not inspected, so the batch is sent whether or not the earlier
    // step failed.
    ArchiveManager.getInstance().sendBatch(operations, includeChildren, false, null, callback,
        null, null);
  }
}
