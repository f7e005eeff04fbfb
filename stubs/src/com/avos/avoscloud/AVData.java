// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud;

public class AVData extends AVBaseObject {
  /**
   * Nothing is cached locally in this build, so there is nothing to refresh.
   */
  static void update(AVData data, boolean saved) {
  }
}
