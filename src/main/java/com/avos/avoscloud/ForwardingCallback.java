/*
 * Relays results to the owning cache task's callback; success drops the incoming error, and
 * failure first clears the task's cache entry.
 */
package com.avos.avoscloud;

class ForwardingCallback extends SimpleCallback {
  final CacheTask owner;

  ForwardingCallback(CacheTask owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(String content, AVException e) {
    owner.getCallback().onSuccess(content, null);
  }

  @Override
  public void onFailure(Throwable error, String content) {
    // Clearing comes before notifying, so the owner's callback already sees the cache entry gone.
    ArchiveManager.clearCache(owner.cacheKey);
    owner.getCallback().onFailure(error, content);
  }
}
