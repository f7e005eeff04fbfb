/*
 * One AsyncTask per request code. It registers with RequestManager when started, builds the URL,
 * entity and request through ServerApi and RequestFactory, sends the request on the shared
 * HttpManager client and parses a 200 reply with ResponseParser. The outcome is kept as a result
 * object or as errorCode and is delivered to the callback.
 */
package com.torlelia.tuiguang.common;

import android.content.Context;
import android.os.AsyncTask;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * Runs one backend request off the main thread and hands the parsed result (or the error) to the
 * callback on the main thread.
 */
public class HttpCallbacks extends AsyncTask<Void, Void, Object> {

	public interface HttpCallback {
		void onResponse(int code, Object result, boolean fromCache);

		void onError(int code, int errorCode);
	}

	private final Context context;
	private final int code;
	private final HttpCallback callback;
	private final Object data;
	private int errorCode;

	public HttpCallbacks(Context context, int code, HttpCallback callback, Object data) {
		this.context = context;
		this.code = code;
		this.callback = callback;
		this.data = data;
	}

	@Override
	protected void onPreExecute() {
		RequestManager.getInstance().add(this);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			String url = ServerApi.REQUEST_URLS.get(code);
			// Codes in REQUEST_CODE_SET get u and t from InfoPrefs appended as a query string; for
			// example, u 12 and t "a b" give "?u=12&t=a+b".
			if (ServerApi.REQUEST_CODE_SET.contains(code)) {
				url += "?u=" + InfoPrefs.getInt(context, "u", 0) + "&t=" + URLEncoder.encode(InfoPrefs.getString(context, "t", ""), "UTF-8");
			}
			HttpEntity entity = RequestFactory.buildEntity(code, data);
			HttpUriRequest request = RequestFactory.buildRequest(url, code, entity, ImageLoader.getInstance(context));
			HttpManager.Client client = HttpManager.getInstance().getClient();
			client.setProxy(AppUtils.getProxyHost(context));
			HttpResponse response = client.execute(request);
			errorCode = response.getStatusLine().getStatusCode();
			if (errorCode != 200) {
				// The body of a failed reply is consumed so its pooled connection can be reused.
				EntityUtils.consume(response.getEntity());
				return null;
			}
			return ResponseParser.parseResponse(context, code, response);
		} catch (Exception e) {
			AppUtils.logDebug("request " + code + " failed", e);
			// Any exception, including a parse failure, becomes errorCode -1.
			errorCode = -1;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		RequestManager.getInstance().remove(this);
		if (callback == null) {
			return;
		}
		// A null result means failure, so a 200 reply that parses to null reaches onError with
		// code 200.
		if (result != null) {
			callback.onResponse(code, result, false);
		} else {
			callback.onError(code, errorCode);
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled task skips onPostExecute, so it leaves the running set here instead.
		RequestManager.getInstance().remove(this);
	}
}
