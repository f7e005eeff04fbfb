/*
 * Converts between org.json values and plain Java collections. wrapJsonValue turns Maps into
 * JSONObjects recursively and Iterables into JSONArrays. toMap, toList and the private
 * unwrapJsonValue recurse the other way, so nested objects become HashMaps, arrays become
 * ArrayLists and JSONObject.NULL becomes null.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json util
 */
public class JsonUtil {
  public static Object wrapJsonValue(Object object) throws JSONException {
    if (object instanceof Map) {
      JSONObject outer = new JSONObject();
      Map map = (Map) object;
      for (Object key : map.keySet()) {
        // Keys are stringified with toString, so a map with non-String keys still produces a valid
        // object.
        outer.put(key.toString(), wrapJsonValue(map.get(key)));
      }
      return outer;
    } else if (object instanceof Iterable) {
      JSONArray outer = new JSONArray();
      for (Object item : (Iterable) object) {
        // List items are put as they are, without the recursive wrapping that map values get.
        outer.put(item);
      }
      return outer;
    } else {
      return object;
    }
  }

  public static boolean isEmptyJson(JSONObject jsonObj) {
    // names() returns null when the object has no keys, so {} counts as empty.
    return jsonObj.names() == null;
  }

  public static Map<String, Object> getMapFromJson(JSONObject jsonObj, String key)
      throws JSONException {
    // getJSONObject throws JSONException when the key is missing or its value is not an object.
    return toMap(jsonObj.getJSONObject(key));
  }

  public static Map<String, Object> toMap(JSONObject object) throws JSONException {
    Map<String, Object> map = new HashMap<String, Object>();

    Iterator keys = object.keys();
    while (keys.hasNext()) {
      String key = (String) keys.next();
      map.put(key, unwrapJsonValue(object.get(key)));
    }
    return map;
  }

  public static Map<String, Object> parseJsonMap(String jsonString) throws JSONException {
    return toMap(new JSONObject(jsonString));
  }

  public static List toList(JSONArray array) throws JSONException {
    List list = new ArrayList();
    for (int i = 0; i < array.length(); i++) {
      list.add(unwrapJsonValue(array.get(i)));
    }
    return list;
  }

  private static Object unwrapJsonValue(Object value) throws JSONException {
    // NULL is a sentinel object, so an identity check is enough to map it to Java null.
    if (value == JSONObject.NULL) {
      value = null;
    } else if (value instanceof JSONObject) {
      value = toMap((JSONObject) value);
    } else if (value instanceof JSONArray) {
      value = toList((JSONArray) value);
    }
    return value;
  }

  public static String toJsonString(Map<String, Object> object) {
    // The Map is handed to JSONObject's constructor.
    return new JSONObject(object).toString();
  }
}
