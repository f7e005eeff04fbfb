/*
 * Collects the objects reported through progress events into a list supplied by the caller, and
 * hands the list over once the remaining count reaches zero or below.
 */
package com.avos.avoscloud;

import java.util.List;

final class CollectCallback extends SimpleCallback {
  final List results;
  final AVListCallback callback;

  CollectCallback(List results, AVListCallback callback) {
    this.results = results;
    this.callback = callback;
  }

  @Override
  public void onProgress(int num, int total, AVBaseObject object) {
    // Null objects are skipped, so the delivered list can be shorter than the number of progress
    // events.
    if (object != null) results.add(object);

    if (num <= 0 && callback != null) {
      callback.internalDone(results, null);
    }
  }
}
