package com.avos.avoscloud;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache HttpClient socket factory that builds TLS sockets from its own SSLContext, which is
 * initialized with a single SocketTrustManager and no client keys. Layered sockets are checked
 * against the host name with the inherited hostname verifier before they are returned.
 */
public class TlsSocketFactory extends SSLSocketFactory {
  /**
   * getInstance runs when the field is initialized, before the constructor body, so the context
   * already exists when init is called.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");

  public TlsSocketFactory(KeyStore truststore)
      throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
      UnrecoverableKeyException {
    super(truststore);
    SocketTrustManager tm = new SocketTrustManager(this);
    // A null key manager array means no client certificate is offered, and a null SecureRandom
    // means the default source is used.
    sslContext.init(null, new TrustManager[] {tm}, null);
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException, UnknownHostException {
    SSLSocket sslSocket =
        (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    try {
      // If verification fails, the socket is closed, any close error is ignored and the original
      // IOException is rethrown, so the caller never receives an unverified socket.
      getHostnameVerifier().verify(host, sslSocket);
    } catch (IOException e) {
      try {
        sslSocket.close();
      } catch (Exception ignored) {
      }
      throw e;
    }
    return sslSocket;
  }

  @Override
  public Socket createSocket() throws IOException {
    // An unconnected socket gets no hostname verification here because no host is known yet.
    return sslContext.getSocketFactory().createSocket();
  }
}
