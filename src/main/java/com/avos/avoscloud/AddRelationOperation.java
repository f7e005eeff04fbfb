/*
 * Records adding an object to a relation key. The local state is a set that starts empty, and the
 * server receives an AddRelationOp carrying the key and the target object.
 */
package com.avos.avoscloud;

import java.util.HashSet;
import java.util.Set;

import com.avos.avoscloud.ops.AVOperation;

class AddRelationOperation extends AVBaseObject.Operation {
  final AVBaseObject owner;
  final String key;
  final AVBaseObject object;

  AddRelationOperation(AVBaseObject o, String k, AVBaseObject obj) {
    o.super();
    this.owner = o;
    this.key = k;
    this.object = obj;
  }

  @Override
  public Object createDefault() {
    return newSet();
  }

  @Override
  public AVOperation toOperation() {
    return new com.avos.avoscloud.ops.AddRelationOp(key, this.object);
  }

  @Override
  public void apply(ObjectState ostate) {
    // The state is flagged changed even when the object was already in the set.
    ostate.changed = true;

    // Set.add returns false for a duplicate, so objectId is updated only when the object is first
    // inserted.
    if (((Set<AVBaseObject>) ostate.value).add(object)) {
      ostate.objectId = object.getObjectId();
    }
  }

  public Set<AVBaseObject> newSet() {
    return new HashSet<AVBaseObject>();
  }
}
