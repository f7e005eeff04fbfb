/*
 * Gathers progress-reported objects into the caller's list and delivers that list to the list
 * callback once num falls to zero or below.
 */
package com.avos.avoscloud;

import java.util.List;

final class CollectCallback2 extends SimpleCallback {
  final List results;
  final AVListCallback callback;

  CollectCallback2(List results, AVListCallback callback) {
    this.results = results;
    this.callback = callback;
  }

  @Override
  public void onProgress(int num, int total, AVBaseObject object) {
    // A null object still uses up a progress step but is not added.
    if (object != null) results.add(object);

    if (num <= 0 && callback != null) {
      callback.internalDone(results, null);
    }
  }
}
