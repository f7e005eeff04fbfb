/*
 * Checks that InternalDoneCallback, wrapping an AVVoidCallback, defers a failure raised on a
 * worker thread to the main looper. Nothing reaches the callback until that looper runs. It then
 * runs on the main thread, and the IOException is the AVException's cause.
 */
package com.avos.avoscloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackDeliveryTest {
  @Test
  public void failureOnAWorkerThreadReachesTheCallbackOnTheMainThread() throws Exception {
    final AtomicReference<Thread> thread = new AtomicReference<Thread>();
    final AtomicReference<AVException> error = new AtomicReference<AVException>();
    final InternalDoneCallback adapter = new InternalDoneCallback(new AVVoidCallback() {
      @Override
      public void onDone(AVException e) {
        thread.set(Thread.currentThread());
        error.set(e);
      }
    });
    Thread worker = new Thread(() -> adapter.onFailure(new IOException("offline"), "body"));
    worker.start();
    worker.join();
    // join makes sure the worker has finished, so a null here shows the delivery was posted rather
    // than run on the worker.
    assertNull(thread.get());

    // Running the main looper's pending tasks delivers the posted callback.
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(Looper.getMainLooper().getThread(), thread.get());
    assertEquals("offline", error.get().getCause().getMessage());
  }
}
