/*
 * Checks that requests sent after request 131 are sealed with the key that 131 hands out.
 * fetchUser131 yields a Base64 key, and the test stores its decoded form in the static
 * PayConfig.publicKey. A 124 entity built next must then decrypt under that key with TeaCipher,
 * and the server must accept an activation sealed with it. With a key the server never served, or
 * with none, the Answer reports failure and carries the request's code. Both tests write
 * PayConfig.publicKey before relying on it, since it is shared static state.
 */
package com.torlelia.tuiguang.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.garletor.activity.AppDriver;
import com.garletor.activity.AppDriver.Answer;
import com.garletor.loading.PayConfig;
import com.torlelia.tuiguang.common.util.TeaCipher;

import java.util.HashMap;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	/**
	 * The Robolectric application context that every ServerApi call below is given.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void requestsAfterStartUpAreEncryptedWithTheKeyFrom131() throws Exception {
		Answer icons = new Answer();
		ServerApi.fetchUser131(context, icons);
		// The answer's data carries the icon URLs and the Base64-encoded key that later requests
		// are sealed with.
		JSONObject data = ((JSONObject) icons.await().result).getJSONObject("data");
		assertEquals(131, icons.code);
		assertTrue(data.getJSONObject("icon").getString("icon1").endsWith(".png"));
		// as SplashActivity stores it
		PayConfig.publicKey = new String(Base64.decode(data.getString("publickey"), Base64.DEFAULT));
		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("imei", "imei-1");
		// The built body is JSON whose jsonData field holds the Base64 of the sealed payload, so
		// decoding it here yields the raw ciphertext.
		String body = EntityUtils.toString(RequestFactory.buildEntity(124, payload));
		byte[] sealed = Base64.decode(new JSONObject(body).getString("jsonData"), Base64.DEFAULT);
		// The key bytes are the UTF-8 bytes of the decoded key string, the same string that
		// RequestFactory read from PayConfig.
		byte[] plain = new TeaCipher().decrypt(sealed, PayConfig.publicKey.getBytes("UTF-8"));
		assertNotNull("the body is not encrypted with the agreed key", plain);
		assertEquals("imei-1", new JSONObject(new String(plain, "UTF-8")).getString("imei"));

		// This second half checks the server side: it must decrypt the same kind of sealed 124
		// request and answer succeed with newDevice.
		Answer open = new Answer();
		ServerApi.activateDevice(context, open, "imei-1", "");
		JSONObject answer = (JSONObject) open.await().result;
		assertNotNull("the server could not decrypt the request", answer);
		assertTrue(answer.getBoolean("succeed"));
		assertTrue(answer.getJSONObject("data").getBoolean("newDevice"));
	}

	@Test
	public void requestWithAKeyTheServerDidNotServeReachesOnError() throws Exception {
		// A 16-character key that request 131 never served, so the 124 request is sealed with a
		// key the server does not hold.
		PayConfig.publicKey = "0123456789abcdef";
		Answer open = new Answer();
		ServerApi.activateDevice(context, open, "imei-1", "");
		assertTrue(open.await().failed);
		assertEquals(124, open.code);

		// an answer that ResponseParser has no case for (the app sends 76 without a callback)
		PayConfig.publicKey = null;
		Answer count = new Answer();
		ServerApi.fetchDownloadCount(context, count, 1, 1);
		assertTrue(count.await().failed);
		assertEquals(76, count.code);
		// An errorCode of 200 shows the HTTP exchange itself succeeded, so the failure arises from
		// handling the answer, not from the transport.
		assertEquals("the server's answer", 200, count.errorCode);
	}
}
