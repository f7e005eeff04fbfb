package com.avos.avoscloud;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Thread-safe FIFO of operation records, each tagged at enqueue time with the current queue id.
 * bumpQueueId starts a new generation, and removeQueue drops every record that carries a given id.
 * Records are built as snapshot or pending through OperationRecord's factory methods.
 */
public class OperationQueue {
  private ConcurrentLinkedQueue<OperationRecord> operations;
  /**
   * volatile lets enqueue read the latest id without locking, and bumps are synchronized because
   * += is not atomic.
   */
  private volatile int queueId;

  public synchronized void bumpQueueId() {
    // Steps by 2, so starting from 0 the ids run 0, 2, 4 and so on.
    queueId += 2;
  }

  public OperationQueue() {
    operations = new ConcurrentLinkedQueue<OperationRecord>();
  }

  public OperationRecord enqueueSnapshot(List ops, RequestConfig callback) {
    OperationRecord operationSet = OperationRecord.snapshot(ops, callback);
    operationSet.setQueueId(queueId);
    operations.offer(operationSet);
    return operationSet;
  }

  public OperationRecord enqueuePending(List ops, RequestConfig callback) {
    OperationRecord operationSet = OperationRecord.pending(ops, callback);
    operationSet.setQueueId(queueId);
    operations.offer(operationSet);
    return operationSet;
  }

  public OperationRecord poll() {
    return operations.poll();
  }

  public boolean isEmpty() {
    return operations.isEmpty();
  }

  public void removeQueue(int id) {
    // The queue's iterator is weakly consistent, so records offered during the scan may or may not
    // be removed.
    Iterator<OperationRecord> itor = operations.iterator();
    while (itor.hasNext()) {
      OperationRecord record = itor.next();
      if (record.getQueueId() == id) {
        itor.remove();
      }
    }
  }
}
