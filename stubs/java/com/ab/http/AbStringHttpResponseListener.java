/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Callbacks of AbHttpUtil, all called on the main thread: onStart, onProgress while the body
 * is sent, onSuccess (2xx) or onFailure, then onFinish.
 */
package com.ab.http;

public abstract class AbStringHttpResponseListener {

	public abstract void onStart();

	public abstract void onProgress(int bytesWritten, int totalSize);

	/** A 2xx answer and its body. */
	public abstract void onSuccess(int statusCode, String content);

	/** Another answer (its status and body), or statusCode 0 and a null content when none came. */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onFinish();
}
