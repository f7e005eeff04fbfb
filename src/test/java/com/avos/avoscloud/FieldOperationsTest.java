/*
 * Exercises each AVBaseObject.Operation on a bare ObjectState. apply changes the state in place,
 * while fresh first fills value from createDefault, as for a key with no value yet. The tests
 * cover set and unset, increment, plain and unique add, remove, and the relation and flag
 * operations, along with some toOperation forms.
 */
package com.avos.avoscloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.avos.avoscloud.ops.AddOp;
import com.avos.avoscloud.ops.AddUniqueOp;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FieldOperationsTest {
  // One plain owner object shared by every operation; no test here saves it.
  private final AVBaseObject owner = new AVBaseObject();

  private static ObjectState apply(AVBaseObject.Operation op, ObjectState state) {
    op.apply(state);
    return state;
  }

  private static ObjectState fresh(AVBaseObject.Operation op) {
    ObjectState state = new ObjectState();
    state.value = op.createDefault();
    return apply(op, state);
  }

  @Test
  public void setReplacesTheValueAndUnsetClearsIt() {
    ObjectState state = new ObjectState();
    state.value = "old";
    assertEquals("new", apply(new SetOperation(owner, "name", "new"), state).value);
    assertNull(apply(new UnsetOperation(owner, "name"), state).value);
  }

  @Test
  public void incrementCountsAMissingValueAsZeroAndCutsFractions() {
    // The default plus 2 gives the long 2, so a missing number counts as zero.
    assertEquals(2L, fresh(new IncrementOperation(owner, "n", 2)).value);
    ObjectState state = new ObjectState();
    state.value = 2.7;
    // 2.7 + 1.5 is 4.2, yet 3 is expected: the stored 2.7 is cut to 2 and the 1.5 to 1 before they
    // are added.
    assertEquals(3L, apply(new IncrementOperation(owner, "n", 1.5), state).value);
  }

  @Test
  public void addAppendsAndUniqueAddSkipsAnEqualElement() {
    ObjectState state = fresh(new AddOperation(owner, "a", false, "tags"));
    // Two plain adds give [a, a]; the unique add then finds an equal a and leaves the list
    // unchanged.
    apply(new AddOperation(owner, "a", false, "tags"), state);
    apply(new AddOperation(owner, "a", true, "tags"), state);
    assertEquals(Arrays.asList("a", "a"), state.value);

    // With unique set, the outgoing form is AddUniqueOp rather than AddOp.
    assertTrue(new AddOperation(owner, "a", true, "tags").toOperation() instanceof AddUniqueOp);
    AVBaseObject child = new AVBaseObject();
    child.setObjectId("c1");
    // An AVBaseObject element is sent as a map holding its objectId, not as the object itself.
    AddOp op = (AddOp) new AddOperation(owner, child, false, "kids").toOperation();
    assertEquals("c1", ((Map) op.value).get("objectId"));
  }

  @Test
  public void removeDropsEveryOccurrence() {
    ObjectState state = new ObjectState();
    state.value = new ArrayList(Arrays.asList("a", "b", "a"));
    // Every equal element is dropped, so [a, b, a] minus {a} leaves [b].
    apply(new RemoveOperation(owner, "tags", Collections.singleton("a")), state);
    assertEquals(Collections.singletonList("b"), state.value);
  }

  @Test
  public void relationsMarkTheKeyChangedAndTakeTheIdOfNewObjectsOnly() {
    AVBaseObject child = new AVBaseObject();
    child.setObjectId("c1");
    // The same checks run for the plain and the unique relation operation.
    for (boolean unique : new boolean[] {false, true}) {
      AVBaseObject.Operation op = unique ? new AddUniqueRelationOperation(owner, "r", child)
          : new AddRelationOperation(owner, "r", child);
      ObjectState state = fresh(op);
      // Applied to a fresh state, the operation takes the related object's id.
      assertEquals("c1", state.objectId);
      // After clearing, a second apply to a state that already has a value marks the key changed
      // but leaves objectId null. The set keeps one element because the same child was added
      // twice.
      state.objectId = null;
      state.changed = false;
      apply(op, state);
      assertTrue(state.changed);
      assertNull(state.objectId);
      assertEquals(1, ((Set) state.value).size());
    }

    // FlagOperation starts an empty set, marks the key changed and takes x9 as the id.
    ObjectState flagged = fresh(new FlagOperation(owner, "r", "x9"));
    assertTrue(flagged.changed);
    assertEquals("x9", flagged.objectId);
    assertTrue(((Set) flagged.value).isEmpty());
  }
}
