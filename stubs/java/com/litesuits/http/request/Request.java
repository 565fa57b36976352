/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written from the app's callers.
 * Only the members the app uses. A request: URL, method, headers and a JSON body.
 */
package com.litesuits.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.request.param.HttpParam;

public class Request {
	private static final Gson GSON = new Gson();

	private final String url;
	private HttpMethod method = HttpMethod.Get;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private HttpParam paramModel;
	private String entity;
	private String charset = "utf-8";

	public Request(String url) {
		this.url = url;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public Request addHeader(String key, String value) {
		headers.put(key, value);
		return this;
	}

	/**
	 * Sets the body: the model as JSON, every non-static, non-transient field of its class and
	 * superclasses, keyed by field name.
	 */
	public Request addEntity(Object model, String charset) {
		this.entity = model == null ? null : GSON.toJson(model);
		if (charset != null) {
			this.charset = charset;
		}
		return this;
	}

	public Request setParamModel(HttpParam paramModel) {
		this.paramModel = paramModel;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public HttpParam getParamModel() {
		return paramModel;
	}

	/** The JSON body, or null when none was set. */
	public String getEntity() {
		return entity;
	}

	public String getCharset() {
		return charset;
	}
}
