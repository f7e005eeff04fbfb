/*
 * Parses a host-list response, stores the list in the host config and saves it. If the config then
 * yields a non-blank host, the storage service is pointed at that host. Parsing and other errors
 * are routed to onFailure and logged, and a failure only produces a warning.
 */
package com.avos.avoscloud;

import java.util.List;
import java.util.Map;


class HostFetchCallback extends SimpleCallback {
  final ImageClickListener.FetchCallback fetchCallback;
  final ImageClickListener.HostConfig hostConfig;
  HostFetchCallback(ImageClickListener.FetchCallback c, ImageClickListener.HostConfig config) {
    this.fetchCallback = c;
    this.hostConfig = config;
  }

  @Override
  public void onSuccess(String content, AVException e) {
    // A success call that carries an error does nothing at all.
    if (e == null)  {
      try {
        Map<String, Object> result = JsonUtil.parseJsonMap(content);
        Object obj = result.get("hosts");
        if (obj != null) {
          // A hosts value that is present but is not a list is ignored without an error.
          if (obj instanceof List) {
            List<String> hosts = (List<String>) obj;
            hostConfig.setHosts(hosts);
            hostConfig.save();
            if (!ObjectUtils.isBlank(hostConfig.getHost())) {
              // The host is read back from the config after setHosts, so whichever host the config
              // picks from the list is the one used.
              ArchiveManager.setServiceHost(ServiceType.STORAGE_SERVICE, hostConfig.getHost());
              if (ImageClickListener.DEBUG)
                AVLogger.infoLogger.debug("host set to :" + hostConfig.getHost());
            }
          }
        }


      } catch (Exception e1) {
        onFailure(e1, content);
        AVLogger.errorLogger.error("Exception during host server fetch", e1);
      }
    }
  }

  @Override
  public void onFailure(Throwable error, String content) {
    // Only the throwable's message is logged, and the response content is not used.
    AVLogger.infoLogger.warn(error.getMessage());
  }
}
