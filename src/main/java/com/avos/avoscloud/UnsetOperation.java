package com.avos.avoscloud;

import com.avos.avoscloud.ops.AVOperation;

/**
 * Deletes a key. The local apply sets the state to null, the default value is null, and the server
 * receives an UnsetOp carrying only the key.
 */
class UnsetOperation extends AVBaseObject.Operation {
  final AVBaseObject owner;
  final String key;

  UnsetOperation(AVBaseObject o, String k) {
    o.super();
    this.owner = o;
    this.key = k;
  }

  @Override
  public Object createDefault() {
    return zero();
  }

  public Void zero() {
    return null;
  }

  @Override
  public AVOperation toOperation() {
    return new com.avos.avoscloud.ops.UnsetOp(key);
  }

  @Override
  public void apply(ObjectState ostate) {
    ostate.value = null;
  }
}
