/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written from the app's callers.
 * Only the members the app uses. HttpException: a transport error (no HTTP answer).
 */
package com.litesuits.http.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
