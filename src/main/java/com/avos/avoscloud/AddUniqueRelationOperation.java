/*
 * Records a relation addition for a key. The local state is a set that starts empty, and the
 * server receives a RelationOp built from the key and the target object.
 */
package com.avos.avoscloud;

import java.util.HashSet;
import java.util.Set;

import com.avos.avoscloud.ops.AVOperation;
import com.avos.avoscloud.ops.RelationOp;

class AddUniqueRelationOperation extends AVBaseObject.Operation {
  final AVBaseObject owner;
  final String key;
  final AVBaseObject object;

  AddUniqueRelationOperation(AVBaseObject o, String k, AVBaseObject obj) {
    o.super();
    this.owner = o;
    this.key = k;
    this.object = obj;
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
    return new RelationOp(key, this.object);
  }

  @Override
  public void apply(ObjectState ostate) {
    // changed is set before the membership test, so a repeated object still marks the state
    // changed but leaves objectId as it was.
    ostate.changed = true;
    if (!((Set<AVBaseObject>) ostate.value).contains(object)) {
      ((Set<AVBaseObject>) ostate.value).add(object);
      ostate.objectId = object.getObjectId();
    }
  }
}
