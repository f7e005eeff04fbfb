/*
 * Registers a fake SMS inbox provider and starts SmsCodeReader with a callback that collects
 * codes. It then changes the inbox body three times, sending a change notification for the inbox
 * URI each time. Only bodies containing "验证码是" followed by digits should produce a code.
 */
package com.garletor.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new SMS holding "验证码是NNNN" hands NNNN to the screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeReaderTest {

	/** The device's SMS inbox, holding one message. */
	public static class Inbox extends ContentProvider {
		/**
		 * The field is static so the test can set the next message before each notification; every
		 * query returns that single body whatever it asks for.
		 */
		public static String body;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The cursor has one "body" column and exactly one row.
			MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
			cursor.addRow(new Object[] { body });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void aNewSmsWithACodeHandsOnItsFourDigits() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildContentProvider(Inbox.class).create("sms");
		List<String> codes = new ArrayList<String>();
		SmsCodeReader reader = new SmsCodeReader();
		reader.init(app, codes::add);
		reader.register();
		for (String body : new String[] { "【推广】您的验证码是4821，5分钟内有效", "验证码：1234", "您的验证码是5678" }) {
			Inbox.body = body;
			app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
			// Idling the main looper delivers the change to the reader's observer before the next
			// body replaces this one.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// "验证码：1234" uses a colon instead of 是 and yields nothing, while 4821 is found inside a
		// longer message.
		assertEquals(Arrays.asList("4821", "5678"), codes);
	}
}
