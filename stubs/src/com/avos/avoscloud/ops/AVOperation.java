// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud.ops;

/**
 * One field change as it is sent to the server: the field's key and the operation's value.
 */
public class AVOperation {
  public final String key;
  public final Object value;

  public AVOperation(String key, Object value) {
    this.key = key;
    this.value = value;
  }
}
