// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends the request on a worker thread over
// HttpURLConnection (so the JDK's http.proxyHost/http.proxyPort settings apply) and reports the
// body as a String on the main thread. Status 300 and above, or an I/O error, is a failure.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, so a request cannot be cancelled, unlike xUtils 2, whose send returns an
	 * HttpHandler for that purpose.
	 */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					@SuppressWarnings("unchecked")
					final T body = (T) execute(method, url, params, callBack);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(body));
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private String execute(HttpMethod method, String url, RequestParams params, final RequestCallBack<?> callBack)
			throws HttpException {
		HttpURLConnection conn = null;
		try {
			URL target = new URL(url);
			// The stand-in backend, the HTTP proxy of a run, speaks no TLS: an https URL reaches it in its http form.
			if ("https".equals(target.getProtocol()) && System.getProperty("http.proxyHost") != null) {
				target = new URL("http", target.getHost(), target.getPort(), target.getFile());
			}
			conn = (HttpURLConnection) target.openConnection();
			conn.setRequestMethod(method.name());
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			HttpEntity entity = params == null ? null : params.getEntity();
			if (entity != null) {
				conn.setDoOutput(true);
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				final long length = entity.getContentLength();
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// xUtils calls onLoading many times while uploading and downloading. Here
						// this is the only call, and total equals current: the entity length,
						// which is negative when the length is unknown.
						callBack.onLoading(length, length, true);
					}
				});
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage(), null);
			}
			String type = conn.getContentType();
			int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
			String charset = at < 0 ? "UTF-8" : type.substring(at + 8).split(";")[0].trim();
			return read(conn.getInputStream(), charset);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString(charset);
		} finally {
			in.close();
		}
	}
}
