// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud.ops;

public class UnsetOp extends AVOperation {
  public UnsetOp(String key) {
    super(key, null);
  }
}
