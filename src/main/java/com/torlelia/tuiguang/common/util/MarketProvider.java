/*
 * A content provider over one SQLite table, updates, kept in market.db. Every operation ignores
 * the Uri it is given and passes selection, arguments and sort order straight to that table, so
 * callers filter by column names such as p_package_name. The helper is created in onCreate, and
 * the database is opened on the first query or write.
 */
package com.torlelia.tuiguang.common.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The updates known for installed packages: one row per package (p_package_name) with its new
 * version (p_new_version_name, p_new_version_code) and whether the user ignores it
 * (p_update_ingore, "0" or "1").
 */
public class MarketProvider extends ContentProvider {

	public static final String AUTHORITY = "com.torlelia.tuiguang.market";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/updates");
	private static final String TABLE = "updates";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new Helper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 when the row cannot be written, so the returned Uri
		// then ends in -1; otherwise it ends in the new p_id.
		return ContentUris.withAppendedId(CONTENT_URI, helper.getWritableDatabase().insert(TABLE, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any Uri.
		return null;
	}

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "market.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A row inserted without p_update_ingore gets '0', so it counts as not ignored.
			// p_package_name has no unique constraint, so keeping one row per package is up to the
			// callers.
			db.execSQL("CREATE TABLE " + TABLE + " (p_id INTEGER PRIMARY KEY AUTOINCREMENT, p_package_name TEXT,"
					+ " p_new_version_name TEXT, p_new_version_code INTEGER, p_update_ingore TEXT DEFAULT '0')");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
