/*
 * Finds child views by id, optionally caching the results in a SparseArray kept as the root view's
 * tag.
 */
package com.garletor.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHelper {


	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(View view, int id){
		// The tag must be unset or hold this cache; any other tag object makes the cast fail.
		SparseArray<View> cached = (SparseArray<View>) view.getTag();
		if(cached == null){
			cached = new SparseArray<View>();
			view.setTag(cached);
		}
		View v = cached.get(id);
		if(v == null){
			v = view.findViewById(id);
			// A missing id stores null, so later calls repeat the lookup for it.
			cached.put(id, v);
		}
		return (T) v;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View view, int id){
		return (T)view.findViewById(id);
	}
}
