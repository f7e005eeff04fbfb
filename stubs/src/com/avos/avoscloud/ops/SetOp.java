// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud.ops;

public class SetOp extends AVOperation {
  public SetOp(String key, Object value) {
    super(key, value);
  }
}
