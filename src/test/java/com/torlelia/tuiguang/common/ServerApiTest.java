package com.torlelia.tuiguang.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.garletor.loading.PayConfig;
import com.torlelia.tuiguang.common.util.TeaCipher;

import java.util.HashMap;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

	/** Records what HttpCallbacks delivers on the main thread. */
	static class Recorder implements HttpCallbacks.HttpCallback {
		Object result;
		int code;
		boolean failed;

		@Override
		public void onResponse(int code, Object result, boolean fromCache) {
			this.code = code;
			this.result = result;
		}

		@Override
		public void onError(int code, int errorCode) {
			this.code = code;
			failed = true;
		}

		/** Idles the main looper until the background request has delivered. */
		Recorder await() throws InterruptedException {
			for (int i = 0; i < 500 && result == null && !failed; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return this;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start().useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
		PayConfig.publicKey = null;
	}

	@Test
	public void requestsAfterStartUpAreEncryptedWithTheKeyFrom131() throws Exception {
		Recorder icons = new Recorder();
		ServerApi.fetchUser131(context, icons);
		JSONObject data = ((JSONObject) icons.await().result).getJSONObject("data");
		assertEquals(131, icons.code);
		assertTrue(data.getJSONObject("icon").getString("icon1").endsWith(".png"));
		// as SplashActivity stores it
		PayConfig.publicKey = new String(Base64.decode(data.getString("publickey"), Base64.DEFAULT));
		HashMap<String, Object> payload = new HashMap<String, Object>();
		payload.put("imei", "imei-1");
		String body = EntityUtils.toString(RequestFactory.buildEntity(124, payload));
		byte[] sealed = Base64.decode(new JSONObject(body).getString("jsonData"), Base64.DEFAULT);
		byte[] plain = new TeaCipher().decrypt(sealed, PayConfig.publicKey.getBytes("UTF-8"));
		assertNotNull("the body is not encrypted with the agreed key", plain);
		assertEquals("imei-1", new JSONObject(new String(plain, "UTF-8")).getString("imei"));

		Recorder open = new Recorder();
		ServerApi.activateDevice(context, open, "imei-1", "");
		JSONObject answer = (JSONObject) open.await().result;
		assertNotNull("the server could not decrypt the request", answer);
		assertTrue(answer.getBoolean("succeed"));
		assertTrue(answer.getJSONObject("data").getBoolean("newDevice"));
	}

	@Test
	public void requestWithAKeyTheServerDidNotServeReachesOnError() throws Exception {
		PayConfig.publicKey = "0123456789abcdef";
		Recorder open = new Recorder();
		ServerApi.activateDevice(context, open, "imei-1", "");
		assertTrue(open.await().failed);
		assertEquals(124, open.code);
	}
}
