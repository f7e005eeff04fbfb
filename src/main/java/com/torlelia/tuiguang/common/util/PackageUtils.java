/*
 * Reads and deletes rows at MarketProvider's content URI that describe available package updates.
 * queryUpdates collects rows whose ignore column is "0" into UpdateInfo objects keyed by package
 * name and reports the row count to the ImageLoader singleton.
 */
package com.torlelia.tuiguang.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.common.bean.UpdateInfo;

public class PackageUtils {

	public static void deleteByPackage(Context context, String packageName) {
		ContentResolver cr = context.getContentResolver();
		String where = "p_package_name = ? ";
		String[] selectionArgs = new String[] { packageName };
		cr.delete(MarketProvider.CONTENT_URI, where, selectionArgs);
	}

	public static HashMap<String, UpdateInfo> queryUpdates(Context context) {
		HashMap<String, UpdateInfo> updateInfos = new HashMap<String, UpdateInfo>();
		String where = "p_update_ingore = ? ";
		String[] selectionArgs = new String[] { "0" };

		Cursor cursor = context.getContentResolver().query(
				MarketProvider.CONTENT_URI, null, where, selectionArgs, null);
		// A null or empty cursor yields an empty map and leaves the loader's update count as it
		// was.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				UpdateInfo updateInfo = new UpdateInfo();
				updateInfo.id = cursor.getString(cursor.getColumnIndex("p_id"));
				updateInfo.packageName = cursor.getString(cursor
						.getColumnIndex("p_package_name"));
				updateInfo.newVersionName = cursor.getString(cursor
						.getColumnIndex("p_new_version_name"));
				updateInfo.newVersionCode = cursor.getInt(cursor
						.getColumnIndex("p_new_version_code"));
				// Rows sharing a package name overwrite each other here, yet setUpdateCount
				// receives the full row count, so two such rows give a map of one and a count of
				// two.
				updateInfos.put(updateInfo.packageName, updateInfo);
			}
			ImageLoader loader = ImageLoader.getInstance(context);
			loader.setUpdateCount(cursor.getCount());
		}
		if (cursor != null) {
			cursor.close();
		}
		return updateInfos;
	}
}
