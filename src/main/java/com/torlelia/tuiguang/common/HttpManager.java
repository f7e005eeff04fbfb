/*
 * Eager singleton that owns one DefaultHttpClient subclass built on a pooling connection manager;
 * HttpCallbacks takes it from getClient and sets its proxy before each request.
 */
package com.torlelia.tuiguang.common;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Holds the one HTTP client that all backend requests share.
 */
public class HttpManager {

	private static final HttpManager INSTANCE = new HttpManager();

	private final Client client = new Client();

	public static HttpManager getInstance() {
		return INSTANCE;
	}

	public Client getClient() {
		return client;
	}

	/** The shared client; its proxy applies to every request it sends. */
	@SuppressWarnings("deprecation")
	public static class Client extends DefaultHttpClient {

		Client() {
			// A pooling connection manager lets several requests on different threads use this one
			// client at once.
			super(new PoolingClientConnectionManager());
		}

		/** A null proxy sends requests directly. */
		public void setProxy(HttpHost proxy) {
			getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}
}
