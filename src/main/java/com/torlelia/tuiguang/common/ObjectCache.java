/*
 * Persists values as text rows keyed by string through a DbUtils database and returns them parsed
 * back as JSONObject. Read and write failures are caught and printed, so callers get null or
 * nothing instead of an exception.
 */
package com.torlelia.tuiguang.common;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.garletor.bean.CacheSqilte;

import org.json.JSONObject;

public class ObjectCache {

	/**
	 * Static, so each new ObjectCache replaces the database handle all instances use.
	 */
	private static DbUtils store;

	public ObjectCache(Context appCtx) {
		store = DbUtils.create(appCtx);
		store.configAllowTransaction(true);
		store.configDebug(true);
	}

	private static String cacheFileName(String key) {
		return "appcache/cache_" + key + ".bin";
	}

	public Object get(String key) {
		Object cache = null;
		try {
			cache = read(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cache;
	}

	public void put(String key, Object value) {
		try {
			write(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void write(String key, Object value) throws Exception {
		CacheSqilte js = new CacheSqilte();
		js.setId(key);
		// Only the value's toString() is stored, so a value comes back through get only if that
		// text is a JSON object.
		js.setMessage(value.toString());
		store.saveOrUpdate(js);
	}

	private static Object read(String key) throws Exception {

		 JSONObject jsonObject = null;

		 CacheSqilte js = store.findById(CacheSqilte.class, key);
		 // Missing or empty rows give null; unparseable text throws, which get turns into null.
		 if (js != null && js.getMessage() != null &&
		 js.getMessage().length() > 0 )
		 jsonObject = new JSONObject(js.getMessage());
		 return jsonObject;
	}
}
