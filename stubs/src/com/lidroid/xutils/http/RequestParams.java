// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): the request body, either one
// entity or multipart file parts (built with httpmime).
package com.lidroid.xutils.http;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class RequestParams {
	private HttpEntity bodyEntity;
	private MultipartEntityBuilder multipart;

	public void setBodyEntity(HttpEntity entity) {
		bodyEntity = entity;
	}

	public void addBodyParameter(String name, File file) {
		if (multipart == null) {
			multipart = MultipartEntityBuilder.create();
		}
		multipart.addBinaryBody(name, file);
	}

	/** The body to send, or null when there is none. */
	public HttpEntity getEntity() {
		return bodyEntity != null ? bodyEntity : multipart != null ? multipart.build() : null;
	}
}
