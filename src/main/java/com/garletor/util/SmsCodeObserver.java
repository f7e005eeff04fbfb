/*
 * Watches for SMS content changes and, on each change, makes its SmsCodeReader re-read the newest
 * message for a code.
 */
package com.garletor.util;

import android.database.ContentObserver;
import android.os.Handler;

class SmsCodeObserver extends ContentObserver {

	final SmsCodeReader reader;

	SmsCodeObserver(SmsCodeReader reader, Handler handler) {
		super(handler);
		this.reader = reader;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Called for any change under the observed URI, so the same message can be read more than
		// once.
		reader.readLatestCode(reader.context);
	}

}
