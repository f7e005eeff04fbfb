/*
 * Turns a request code and payload into an Apache HttpClient POST. buildEntity picks a body kind
 * by which static code set holds the code, and buildRequest wraps that body in an HttpPost for the
 * URL. JSON bodies are the payload map plus a timestamp, serialized with Gson, encoded by
 * DataCipher and wrapped in a one-field JSON object; multipart bodies carry one uploaded photo.
 * All code sets are filled once in the static initializer.
 */
package com.torlelia.tuiguang.common;

import com.garletor.loading.PayConfig;
import com.garletor.util.ImageFileWriter;
import com.google.gson.Gson;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.common.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

import cipher.DataCipher;

public class RequestFactory {

	/**
	 * Codes whose body is encoded JSON; being a set, duplicate adds are ignored and lookups by
	 * contains are constant time.
	 */
	public static HashSet<Integer> jsonCodes = new HashSet<Integer>();
	/**
	 * buildEntity tests jsonCodes before this list, while buildRequest tests this list first.
	 */
	public static ArrayList<Integer> multipartCodes = new ArrayList<Integer>();
	public static ArrayList<Integer> formCodes;
	public static ArrayList<Integer> plainCodes;
	/**
	 * Every branch builds the same POST with the given entity attached; only JSON codes also get
	 * an explicit Content-Type header. A null entity leaves the POST without a body.
	 */
	public static HttpUriRequest buildRequest(String apiUrl, int code, HttpEntity entity, ImageLoader loader)
			throws IOException {
		HttpPost apiRequest = null;
		
		if (multipartCodes.contains(code)) {

			apiRequest = new HttpPost(apiUrl);
			apiRequest.setEntity(entity);
		} else if (jsonCodes.contains(code)) {

			apiRequest = new HttpPost(apiUrl);
			apiRequest.addHeader("Content-Type", "application/json");
			apiRequest.setEntity(entity);
		} else {
			apiRequest = new HttpPost(apiUrl);
			apiRequest.setEntity(entity);
		}
		return apiRequest;

	}

	/**
	 * Returns null for any code outside jsonCodes and multipartCodes, e.g. 28, which is only in
	 * formCodes; a code in both sets would get JSON because jsonCodes is tested first.
	 */
	public static HttpEntity buildEntity(int code, Object data)
			throws UnsupportedEncodingException {
		if (jsonCodes.contains(code)) {
			return buildJsonEntity(code, data);
		} else if (multipartCodes.contains(code)) {
			return buildMultipartEntity(code, data);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static StringEntity buildJsonEntity(int code, Object data)
			throws UnsupportedEncodingException {

		String json = null;
		HashMap<String, Object> p;
		try {
			// With no data, a fresh map holding only the timestamp is sent.
			if (data == null) {
				p = new HashMap<String, Object>();
				p.put("timestamp", System.currentTimeMillis());
				json = toJsonString(p);
			} else {
				// The caller's own map is modified: its timestamp entry is set or replaced with
				// the current epoch milliseconds.
				p = (HashMap<String, Object>) data;
				p.put("timestamp", System.currentTimeMillis());
				json = toJsonString(p);
			}

			// the encoded payload is sent wrapped in a "jsonData" field
			String Da = DataCipher.encode(json, PayConfig.publicKey);
			// Example: payload {"a":1} gains a timestamp, is encoded whole, and the sent body
			// becomes {"jsonData":"<encoded text>"}.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("jsonData", Da);
			json = toJsonString(map);
			AppUtils.logDebug("generate JSON request body is : " + json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		StringEntity jsonEntity = new StringEntity(json ,"UTF-8");
		jsonEntity.setContentType("application/json");
		return jsonEntity;
	}
	
	@SuppressWarnings("unchecked")
	private static UrlEncodedFormEntity buildFormEntity(int code, Object data)
			throws UnsupportedEncodingException {
		// Only an ArrayList of BasicNameValuePair yields a form body; any other data gives null.
		if (data instanceof ArrayList<?>) {
			ArrayList<BasicNameValuePair> nvps = (ArrayList<BasicNameValuePair>) data;
			return new UrlEncodedFormEntity(nvps, "UTF-8");
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static MultipartEntity buildMultipartEntity(int code, Object data)
			throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();
		// Non-map data gives an empty multipart body. Only the map's photoFile value is used: a
		// byte array written to a temp file and sent as a file part also named photoFile, skipped
		// if the write returns null.
		if (data instanceof HashMap<?, ?>) {
			HashMap<Object, Object> file = null;
			try {
				// After the instanceof test this unchecked generic cast cannot fail at run time,
				// so the catch does not fire.
				file = (HashMap<Object, Object>) data;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (file != null) {
				File tempFile = ImageFileWriter.saveToTempFile((byte[]) file
						.get("photoFile"));
				if (tempFile != null) {
					entity.addPart("photoFile", new FileBody(tempFile));
				}
			}
		}
		return entity;
	}

	@SuppressWarnings("unchecked")
	private static String toJsonString(Object obj) {
		// Null input gives an empty string; only the map path catches Gson serialization errors.
		String json = "";
		if (obj == null) {
			return json;
		}
		
		if (obj instanceof HashMap<?, ?>) {

			HashMap<String, Object> data = (HashMap<String, Object>) obj;
			

			try {
				json = new Gson().toJson(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			json = new Gson().toJson(obj);
		}

		return json;
	}

	// request codes grouped by the kind of body they are sent with
	static {
		// Codes such as 2, 3, 43 and 47 are also in formCodes, and 40 and 41 in plainCodes, yet
		// buildEntity still sends them as JSON since it consults only jsonCodes and
		// multipartCodes.
		jsonCodes.add(40);
		jsonCodes.add(41);
		jsonCodes.add(42);
		jsonCodes.add(44);
		jsonCodes.add(45);
		jsonCodes.add(43);
		jsonCodes.add(47);
		jsonCodes.add(54);
		jsonCodes.add(33);
		jsonCodes.add(100);
		jsonCodes.add(2);
		jsonCodes.add(3);
		jsonCodes.add(61);
		jsonCodes.add(124);
		jsonCodes.add(48);
		jsonCodes.add(49);
		jsonCodes.add(50);
		jsonCodes.add(51);
		jsonCodes.add(52);
		jsonCodes.add(59);
		jsonCodes.add(53);
		jsonCodes.add(55);
		jsonCodes.add(56);
		jsonCodes.add(57);
		jsonCodes.add(58);
		jsonCodes.add(60);
		jsonCodes.add(101);
		jsonCodes.add(62);
		jsonCodes.add(102);
		jsonCodes.add(103);
		jsonCodes.add(64);
		jsonCodes.add(65);
		jsonCodes.add(66);
		jsonCodes.add(67);
		jsonCodes.add(68);
		jsonCodes.add(71);
		jsonCodes.add(70);
		jsonCodes.add(72);
		jsonCodes.add(73);
		jsonCodes.add(74);
		jsonCodes.add(75);
		jsonCodes.add(76);
		jsonCodes.add(77);
		jsonCodes.add(78);
		jsonCodes.add(79);
		jsonCodes.add(80);
		jsonCodes.add(81);
		jsonCodes.add(82);
		jsonCodes.add(83);
		jsonCodes.add(84);
		jsonCodes.add(85);
		jsonCodes.add(86);
		jsonCodes.add(87);
		jsonCodes.add(89);
		jsonCodes.add(90);
		jsonCodes.add(91);
		jsonCodes.add(92);
		jsonCodes.add(93);
		jsonCodes.add(94);
		jsonCodes.add(95);
		jsonCodes.add(111);
		jsonCodes.add(112);
		jsonCodes.add(96);
		jsonCodes.add(97);
		jsonCodes.add(98);
		jsonCodes.add(99);
		jsonCodes.add(104);
		jsonCodes.add(105);
		jsonCodes.add(106);
		jsonCodes.add(109);
		jsonCodes.add(107);
		jsonCodes.add(108);
		jsonCodes.add(110);
		jsonCodes.add(113);
		jsonCodes.add(114);
		jsonCodes.add(115);
		jsonCodes.add(116);
		jsonCodes.add(117);
		jsonCodes.add(118);
		jsonCodes.add(119);
		jsonCodes.add(120);
		jsonCodes.add(121);
		jsonCodes.add(122);
		jsonCodes.add(123);
		jsonCodes.add(126);
		jsonCodes.add(125);
		jsonCodes.add(127);
		jsonCodes.add(128);
		jsonCodes.add(129);
		jsonCodes.add(130);
		jsonCodes.add(131);
		jsonCodes.add(132);
		jsonCodes.add(133);
		jsonCodes.add(134);
		jsonCodes.add(135);
		jsonCodes.add(136);
		jsonCodes.add(137);
		jsonCodes.add(138);
		jsonCodes.add(139);
		jsonCodes.add(140);
		jsonCodes.add(141);
		jsonCodes.add(142);
		jsonCodes.add(143);
		jsonCodes.add(144);
		jsonCodes.add(145);
		jsonCodes.add(146);
		jsonCodes.add(148);
		jsonCodes.add(147);
		jsonCodes.add(150);
		jsonCodes.add(149);
		jsonCodes.add(151);
		jsonCodes.add(152);
		jsonCodes.add(153);
		jsonCodes.add(154);
		jsonCodes.add(155);
		jsonCodes.add(156);
		jsonCodes.add(157);
		jsonCodes.add(158);
		jsonCodes.add(159);
		jsonCodes.add(160);
		jsonCodes.add(161);

		// 88 is the only multipart code and appears in no other set.
		multipartCodes.add(88);

		formCodes = new ArrayList<Integer>();
		formCodes.add(28);
		formCodes.add(43);
		formCodes.add(47);
		formCodes.add(54);
		formCodes.add(3);
		formCodes.add(2);
		formCodes.add(61);
		formCodes.add(102);
		formCodes.add(103);
		formCodes.add(68);
		formCodes.add(105);

		plainCodes = new ArrayList<Integer>();
		plainCodes.add(40);
		plainCodes.add(44);
		plainCodes.add(42);
		plainCodes.add(95);
		plainCodes.add(41);
		plainCodes.add(122);
		plainCodes.add(131);
		plainCodes.add(138);
		plainCodes.add(148);
	}
}
