/*
 * Marks a key as touched by a relation operation. Locally it sets the state changed and stores the
 * given string as its objectId, and the server receives a RelationOp built from the key alone. The
 * default value is an empty set.
 */
package com.avos.avoscloud;

import java.util.HashSet;
import java.util.Set;

import com.avos.avoscloud.ops.AVOperation;
import com.avos.avoscloud.ops.RelationOp;

class FlagOperation extends AVBaseObject.Operation {
  final AVBaseObject owner;
  final String key;
  final String value;

  FlagOperation(AVBaseObject o, String k, String v) {
    o.super();
    this.owner = o;
    this.key = k;
    this.value = v;
  }

  @Override
  public Object createDefault() {
    return newSet();
  }

  public Set<AVBaseObject> newSet() {
    return new HashSet<AVBaseObject>();
  }

  @Override
  public AVOperation toOperation() {
    return new RelationOp(key);
  }

  @Override
  public void apply(ObjectState ostate) {
    ostate.changed = true;
    ostate.objectId = value;
  }
}
