// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud.ops;

/**
 * One field change as it is sent to the server: the operation's value (for the field named key).
 */
public class AVOperation {
  public final Object value;

  public AVOperation(String key, Object value) {
    this.value = value;
  }
}
