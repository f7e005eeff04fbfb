/*
 * Stores string values by key in the provider's table through a ContentResolver, behind a
 * put/get/remove API. init must run first, since every other method uses the resolver it saves.
 * Each public call first runs a full-table query as an availability probe. put then reads the
 * current entry before choosing insert, update or nothing, which keeps one row per key as long as
 * all writes go through put.
 */
package com.garletor.bsjsdk.profile.ContentProvider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garletor.bsjsdk.profile.SdkConstants;

import java.util.AbstractMap;
import java.util.Map;

public final class ProviderPrefs {
    private ContentResolver resolver;

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    public void put(String key, String valueStr) {
        if (!isAvailable())
            return;
        // getEntry repeats the availability probe, so a put runs up to three queries before it
        // writes.
        Map.Entry<String, String> entry = getEntry(key);
        ContentValues values = new ContentValues();
        values.put(SdkConstants.ProviderContract.keyColumn, key);
        values.put(SdkConstants.ProviderContract.valueColumn, valueStr);
        if (null == entry) {
            resolver.insert(SdkConstants.ProviderContract.contentUri, values);
        }
        else {
            // Two nulls, or two equal non-null strings, count as unchanged, and no write is made.
            if ((null == entry.getValue() && null == valueStr)
                || (null != entry.getValue() && entry.getValue().equals(valueStr))) {
                ; // 数据完全相同，不做任何处理
            }
            else {
                // The update matches by key through the table URI, so every row holding that key
                // is rewritten.
                resolver.update(SdkConstants.ProviderContract.contentUri, values, SdkConstants.ProviderContract.keyColumn + "=?", new String[]{ key });
            }
        }
    }

    public void remove(String key) {
        if (!isAvailable())
            return;
        resolver.delete(SdkConstants.ProviderContract.contentUri, SdkConstants.ProviderContract.keyColumn + "=?", new String[]{ key });
    }

    public boolean isAvailable() {
        // A null cursor counts as unavailable; exceptions thrown by the query propagate to the
        // caller.
        Cursor cursor = resolver.query(SdkConstants.ProviderContract.contentUri, null, null, null, null);
        if (null == cursor) {
            return false;
        }
        cursor.close();
        return true;
    }

    public Map.Entry<String, String> getEntry(String key) {
        if (!isAvailable())
            return null;
        Cursor cursor = resolver.query(SdkConstants.ProviderContract.contentUri, null, SdkConstants.ProviderContract.keyColumn + "=?", new String[]{ key }, null);
        Map.Entry<String, String> entry = null;
        // Only the first matching row is read. moveToFirst returns false on an empty result, which
        // leaves entry null.
        if (cursor != null && cursor.moveToFirst()) {
            entry = new AbstractMap.SimpleEntry<String, String>(cursor.getString(cursor.getColumnIndex(SdkConstants.ProviderContract.keyColumn)),
                    cursor.getString(cursor.getColumnIndex(SdkConstants.ProviderContract.valueColumn)));
        }
        if (cursor != null)
            cursor.close();
        return entry;
    }
}
