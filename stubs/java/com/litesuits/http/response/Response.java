/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written from the app's callers.
 * Only the members the app uses. The answer to a Request: status code and body text, or the
 * transport error.
 */
package com.litesuits.http.response;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;

public class Response {
	private final Request request;
	private final int httpStatus;
	private final DataParser dataParser;
	private final HttpException exception;

	public Response(Request request, int httpStatus, String body, HttpException exception) {
		this.request = request;
		this.httpStatus = httpStatus;
		this.dataParser = new DataParser(body);
		this.exception = exception;
	}

	public Request getRequest() {
		return request;
	}

	/** HTTP status code, or 0 when no answer came. */
	public int getHttpStatus() {
		return httpStatus;
	}

	public DataParser getDataParser() {
		return dataParser;
	}

	/** The transport error, or null when the server answered. */
	public HttpException getException() {
		return exception;
	}

	@Override
	public String toString() {
		return "Response{" + (request != null ? request.getUrl() : "") + ", status=" + httpStatus
				+ (exception != null ? ", " + exception : "") + "}";
	}

	/** Holds the body text of the answer. */
	public static class DataParser {
		private final String data;

		public DataParser(String data) {
			this.data = data;
		}

		/** The body text, or null when there was no answer. */
		public String getData() {
			return data;
		}
	}
}
