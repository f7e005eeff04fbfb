// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud.ops;

public class IncrementOp extends AVOperation {
  public IncrementOp(String key, Number amount) {
    super(key, amount);
  }
}
