/*
 * Wraps a delegate for a cached object fetch. Successes pass straight through. The first failure
 * whose message is "Cache Missing" re-issues the same fetch through ArchiveManager.getObject, with
 * a final argument of false. Any other failure, or a later one, goes to the delegate.
 */
package com.avos.avoscloud;

import java.util.Map;

public class CacheFallbackCallback<T extends AVBaseObject> extends SimpleCallback {
  String cacheKey;

  com.loopj.android.http.RequestParams query;

  boolean useCache;

  /**
   * True while the single retry is still available; onFailure clears it before re-fetching, so a
   * second cache miss reaches the delegate.
   */
  boolean retried = true;
  SimpleCallback delegate;
  CacheBroker.Callback saveCallback = null;

  Map<String, String> headers = null;

  public CacheFallbackCallback(String cacheKey, com.loopj.android.http.RequestParams query,
      boolean useCache, Map<String, String> headers, SimpleCallback delegate,
      CacheBroker.Callback saveCallback) {
    this.cacheKey = cacheKey;
    this.query = query;
    this.useCache = useCache;
    this.headers = headers;
    this.delegate = delegate;
    this.saveCallback = saveCallback;
  }

  @Override
  public void onSuccess(String content, AVException e) {
    if (delegate != null) {
      delegate.onSuccess(content, e);
    }
  }

  private boolean isCacheMissing(String error) {
    // The comparison ignores case, and a null message yields false.
    return "Cache Missing".equalsIgnoreCase(error);
  }

  @Override
  public void onFailure(Throwable e, String content) {
    if (retried == true && e != null && isCacheMissing(e.getMessage())) {
      retried = false;
      // The retry passes the original delegate, not this wrapper, so its outcome bypasses this
      // fallback logic.
      ArchiveManager.getInstance().getObject(cacheKey, query, useCache, headers, delegate, saveCallback, false);
    } else if (delegate != null) {
      delegate.onFailure(e, content);
    }
  }
}
