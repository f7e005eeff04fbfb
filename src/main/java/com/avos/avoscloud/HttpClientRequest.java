/*
 * Base for requests sent with Apache HttpClient. All instances share one client that getHttpClient
 * builds on first use, with http and https schemes, a thread-safe connection manager and timeouts
 * taken from AppContext. Each request keeps its HttpPost in flight in currentPost, so cancel can
 * abort it before base-class cancellation runs. closeStaleConnections, when called by subclasses,
 * prunes the shared pool on every tenth call.
 */
package com.avos.avoscloud;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Http client request
 */
public abstract class HttpClientRequest extends AVRequestBase {
  /**
   * Built lazily and then reused; null until getHttpClient first runs.
   */
  protected static DefaultHttpClient httpClient;
  /**
   * Counts closeStaleConnections calls across all instances and threads.
   */
  private static AtomicInteger requestCounter = new AtomicInteger(0);
  /**
   * Atomic so that cancel on another thread reads the post the request thread stored.
   */
  protected final AtomicReference<HttpPost> currentPost = new AtomicReference<HttpPost>();

  protected HttpClientRequest(AVRequestContext requestContext, RequestConfig requestConfig,
      ResponseHandler responseHandler) {
    super(requestContext, requestConfig, responseHandler);
  }

  /**
   * Synchronization on the class means concurrent first calls build only one client.
   */
  protected synchronized static DefaultHttpClient getHttpClient() {
    // sets up parameters
    if (HttpClientRequest.httpClient != null) {
      return HttpClientRequest.httpClient;
    }
    HttpParams params = new BasicHttpParams();
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    SSLSocketFactory sslfactory = SSLSocketFactory.getSocketFactory();
    schemeRegistry.register(new Scheme("https", sslfactory, 443));
    // Timeouts are read only when the client is built, so a later change to AppContext's network
    // timeout does not affect the shared client.
    HttpConnectionParams.setConnectionTimeout(params, AppContext.getNetworkTimeout());
    HttpConnectionParams.setSoTimeout(params, AppContext.getNetworkTimeout());
    HttpConnectionParams.setTcpNoDelay(params, true);
    ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
    HttpClientRequest.httpClient = new DefaultHttpClient(cm, params);
    return HttpClientRequest.httpClient;
  }

  @Override
  public void cancel() {
    HttpPost postMethod = currentPost.get();
    if (postMethod != null) {
      postMethod.abort();
    }
    super.cancel();
  }

  protected void closeStaleConnections() {
    // Pruning runs when the count is a multiple of 10, e.g. at 10, 20 and 30, so nine calls out of
    // ten cost only the increment.
    int counter = requestCounter.incrementAndGet();
    if (counter % 10 == 0) {
      try {
        // Close expired connections
        if (httpClient != null && httpClient.getConnectionManager() != null) {
          httpClient.getConnectionManager().closeExpiredConnections();
          // Optionally, close connections
          // that have been idle longer than 60 sec
          httpClient.getConnectionManager().closeIdleConnections(60, TimeUnit.SECONDS);
        }
      } catch (Exception e) {

      }
    }
  }
}
