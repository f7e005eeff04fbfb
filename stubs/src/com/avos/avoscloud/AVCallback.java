// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

public class AVCallback {
  static AVException createException(Throwable error, String content) {
    return new AVException(content, error);
  }
}
