/*
 * Passes a code found by SmsCodeReader to its listener on the handler's thread, and ignores the
 * message when there is no listener or the code is null or empty.
 */
package com.garletor.util;

import android.os.Handler;
import android.os.Message;

class SmsCodeHandler extends Handler {

	final SmsCodeReader reader;

	SmsCodeHandler(SmsCodeReader reader) {
		// The no-argument Handler constructor binds to the looper of the creating thread.
		super();
		this.reader = reader;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if ((reader.listener != null) && (reader.code != null)
				&& reader.code.length() > 0) {
			reader.listener.onResult(reader.code);
		}
	}

}
