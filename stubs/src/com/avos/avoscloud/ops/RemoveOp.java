// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud.ops;

import java.util.Collection;

public class RemoveOp extends AVOperation {
  public RemoveOp(String key, Collection values) {
    super(key, values);
  }
}
