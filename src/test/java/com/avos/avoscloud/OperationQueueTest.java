/*
 * Checks what SaveFinishCallback does to an OperationQueue when a save fails. The failed record's
 * callback gets the error and the owner leaves the saving state. Every record sharing the failed
 * record's queue id is dropped, while a record queued after bumpQueueId stays.
 */
package com.avos.avoscloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OperationQueueTest {
  /**
   * Collects the errors passed to done and runs callbacks on the calling thread, so the test needs
   * no looper.
   */
  static class Recorder extends RequestConfig {
    final List<AVException> errors = new ArrayList<AVException>();

    @Override
    public void done(AVException e) {
      errors.add(e);
    }

    @Override
    protected boolean mustRunOnUIThread() {
      return false;
    }
  }

  @Test
  public void failedSaveCompletesItsRecordAndDropsEveryRecordOfThatQueueId() {
    AVBaseObject owner = new AVBaseObject();
    owner.saving = true;
    OperationQueue queue = owner.operationQueue;
    Recorder first = new Recorder();
    List ops = new ArrayList(Arrays.asList("op1"));
    // failed and the next pending record share one queue id; bumpQueueId puts later on a new one.
    OperationRecord failed = queue.enqueueSnapshot(ops, first);
    queue.enqueuePending(ops, new Recorder());
    queue.bumpQueueId();
    OperationRecord later = queue.enqueuePending(ops, new Recorder());
    // Adding op2 after enqueueing shows that later kept its own list, since its operations are
    // still [op1].
    ops.add("op2");

    new SaveFinishCallback(owner, failed, false, false).onFailure(new IOException("down"), "body");

    assertEquals("down", first.errors.get(0).getCause().getMessage());
    assertFalse(owner.saving);
    // Only later remains: polling returns it and leaves the queue empty.
    assertSame(later, queue.poll());
    assertTrue(later.isPending());
    assertEquals(Arrays.asList("op1"), later.getOperations());
    assertTrue(queue.isEmpty());
  }
}
