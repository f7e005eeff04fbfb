// Stand-in for AndBase (com.ab.util.AbDialogUtil): shows a view in a dialog over its activity, and
// removes the dialogs shown over an activity.
package com.ab.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class AbDialogUtil {
	private static final Map<Dialog, Context> shown = new HashMap<Dialog, Context>();

	public static Dialog showDialog(View view) {
		Dialog dialog = new Dialog(view.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
		shown.put(dialog, view.getContext());
		return dialog;
	}

	public static void removeDialog(Context context) {
		for (Iterator<Map.Entry<Dialog, Context>> it = shown.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Dialog, Context> entry = it.next();
			if (entry.getValue() == context || !entry.getKey().isShowing()) {
				entry.getKey().dismiss();
				it.remove();
			}
		}
	}
}
