/*
 * Makes skip advance the full n bytes unless the stream ends: when the wrapped skip returns 0, one
 * byte is read instead, and end of stream stops the loop with the count so far.
 */
package com.torlelia.tuiguang.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class SkipInputStream extends FilterInputStream {
	public SkipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long pos = 0;
		while (pos < n) {
			long skiped = in.skip(n - pos);
			if (skiped == 0L) {
				if (read() < 0)
					break;
				skiped = 1L;
			}
			pos += skiped;
		}
		return pos;
	}
}
