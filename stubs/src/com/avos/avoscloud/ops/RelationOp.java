// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud.ops;

import com.avos.avoscloud.AVBaseObject;

public class RelationOp extends AVOperation {
  public RelationOp(String key, AVBaseObject object) {
    super(key, object);
  }

  public RelationOp(String key) {
    super(key, null);
  }
}
