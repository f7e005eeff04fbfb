// Stands in for the AVOS Cloud SDK class of this name (SDK not available at this version).
package com.avos.avoscloud.ops;

import com.avos.avoscloud.AVBaseObject;

public class AddRelationOp extends AVOperation {
  public AddRelationOp(String key, AVBaseObject object) {
    super(key, object);
  }
}
