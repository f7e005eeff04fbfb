/*
 * Checks JsonUtil conversions in both directions. JSON text becomes nested Maps and Lists, with a
 * JSON null kept as a real null entry. Nested Maps and Lists become JSONObject and JSONArray
 * again. The empty-object check is covered too.
 */
package com.avos.avoscloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric so the android org.json classes have a working implementation on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
  @Test
  public void parseJsonMapTurnsNestedJsonIntoMapsListsAndNulls() throws Exception {
    Map<String, Object> map = JsonUtil.parseJsonMap("{\"hosts\":[\"a\",{\"b\":1}],\"none\":null}");
    // The expected map holds an Integer 1, so small JSON numbers must come back as Integer, not
    // Long.
    assertEquals(Arrays.asList("a", Collections.singletonMap("b", 1)), map.get("hosts"));
    // The key stays present with a plain null, rather than being dropped or kept as a
    // JSONObject.NULL marker.
    assertTrue(map.containsKey("none"));
    assertNull(map.get("none"));
  }

  @Test
  public void wrapJsonValueTurnsNestedMapsIntoJsonObjects() throws Exception {
    Map<String, Object> inner = new HashMap<String, Object>();
    inner.put("b", Arrays.asList(1, 2));
    JSONObject json = (JSONObject) JsonUtil.wrapJsonValue(Collections.singletonMap("a", inner));
    // The list inside the inner map became an array of two, nested under a JSONObject.
    assertEquals(2, json.getJSONObject("a").getJSONArray("b").length());
    assertFalse(JsonUtil.isEmptyJson(json));
    assertTrue(JsonUtil.isEmptyJson(new JSONObject()));
  }
}
