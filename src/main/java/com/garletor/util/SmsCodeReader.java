/*
 * Picks a four-digit verification code out of incoming SMS. init creates a SmsCodeHandler and a
 * SmsCodeObserver only when READ_SMS is granted. register and unregister attach the observer to
 * the SMS provider, and each change makes readLatestCode query the newest message from the last
 * minute. A match is stored in code, and a message to the handler passes it to the listener on the
 * thread that called init.
 */
package com.garletor.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.garletor.ui.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsCodeReader {

	private static Uri SMS_URI = Uri.parse("content://sms/");
	private ContentObserver observer;
	private Boolean registered = false;
	StringCallback listener;
	Context context;
	String code;

	private Handler handler;

	public void init(Context ctx, StringCallback listener) {
		// The application context is kept so the reader holds no reference to an activity.
		this.context = ctx.getApplicationContext();
		this.listener = listener;
		PackageManager pm = context.getPackageManager();
		boolean granted = pm.checkPermission(Manifest.permission.READ_SMS,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

		// Without the permission the observer stays null, so register and unregister do nothing;
		// they also do nothing before init.
		if (granted) {
			handler = new SmsCodeHandler(this);
			observer = new SmsCodeObserver(this, handler);
		}
	}

	public void register() {
		// registered prevents adding the same observer twice; true makes descendants of the SMS
		// URI observed too.
		if (context != null && observer != null && !registered) {
			registered = true;
			context.getContentResolver().registerContentObserver(SMS_URI, true,
					observer);
		}
	}

	public void unregister() {
		if (context != null && observer != null && registered) {
			registered = false;
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	final void readLatestCode(Context ctx) {

		try {
			ContentResolver cr = ctx.getContentResolver();
			String[] fields = new String[] { "body" };
			// only messages from the last minute
			String filter = " date >  "
					+ (System.currentTimeMillis() - 60 * 1000);
			// Sorted newest first, so the single moveToNext reads the latest message in the
			// window.
			Cursor cur = cr.query(SMS_URI, fields, filter, null, "date desc");

			if (cur != null) {
				if (cur.moveToNext()) {
					String body = cur.getString(cur.getColumnIndex("body"));
					// Matches the fixed four-character prefix followed by four digits; a longer
					// run of digits still matches on its first four.
					Matcher m = Pattern.compile("验证码是[0-9]{4}").matcher(body);
					if (m.find()) {
						// the four digits after the four-character prefix
						code = m.group().substring(4, 8);
						if (handler != null) {
							// The listener is then called from handleMessage on the handler's
							// looper.
							handler.sendEmptyMessage(0);
						}
					}
				}
				cur.close();
			}
		} catch (Exception e) {
			// Query or parse failures are printed and leave code unchanged.
			e.printStackTrace();
		}
	}

}
