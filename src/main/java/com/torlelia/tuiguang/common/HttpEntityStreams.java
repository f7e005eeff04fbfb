/*
 * Wraps an HTTP entity's content stream in a GZIPInputStream when its Content-Encoding mentions
 * gzip, and otherwise returns the stream unchanged.
 */
package com.torlelia.tuiguang.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class HttpEntityStreams {

	/** The entity's content, unzipped when it is sent gzip-encoded. */
	public static InputStream getInputStream(HttpEntity entity) throws IOException, IllegalStateException {
		InputStream in = entity.getContent();
		Header encoding = entity.getContentEncoding();
		// A case-insensitive substring test, so "GZIP" or "x-gzip" also match; a null stream is
		// returned as is.
		if (in != null && encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
			return new GZIPInputStream(in);
		}
		return in;
	}
}
