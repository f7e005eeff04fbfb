// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the storage host list that HostFetchCallback fetches.
 */
class ImageClickListener {
  static boolean DEBUG = DebugConfig.DEBUG;

  interface FetchCallback {
  }

  static class HostConfig {
    private final List<String> hosts = new ArrayList<String>();

    synchronized void setHosts(List<String> hosts) {
      this.hosts.clear();
      this.hosts.addAll(hosts);
    }

    /**
     * Kept in memory only: there is no settings store in this build.
     */
    void save() {
    }

    synchronized String getHost() {
      return hosts.isEmpty() ? null : hosts.get(0);
    }
  }
}
