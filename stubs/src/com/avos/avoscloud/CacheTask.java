// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

class CacheTask {
  String cacheKey;
  SimpleCallback callback;

  SimpleCallback getCallback() {
    return callback;
  }
}
