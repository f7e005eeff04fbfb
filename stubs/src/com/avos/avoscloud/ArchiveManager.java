// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * No AVOS Cloud service in this build: requests fail at once, and there is no cache or archive.
 */
class ArchiveManager {
  private static final ArchiveManager INSTANCE = new ArchiveManager();
  static final Map<ServiceType, String> serviceHosts = new EnumMap<ServiceType, String>(ServiceType.class);

  static ArchiveManager getInstance() {
    return INSTANCE;
  }

  void sendBatch(List ops, boolean includeChildren, boolean sync, Map<String, String> header,
      SimpleCallback callback, String sessionToken, String path) {
    fail(callback);
  }

  void getObject(String path, com.loopj.android.http.RequestParams params, boolean sync,
      Map<String, String> header, SimpleCallback callback, CacheBroker.Callback saveCallback,
      boolean useCache) {
    fail(callback);
  }

  void handleArchivedRequests(boolean sync) {
  }

  static void clearCache(String key) {
  }

  static synchronized void setServiceHost(ServiceType type, String host) {
    serviceHosts.put(type, host);
  }

  private static void fail(SimpleCallback callback) {
    if (callback != null) {
      callback.onFailure(new AVException("AVOS Cloud service is not in this build", null), null);
    }
  }
}
