/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written from the app's callers.
 * Only the members the app uses. Receives a response parsed into T, the type argument given by
 * the (anonymous) subclass.
 */
package com.litesuits.http.response.handler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public abstract class HttpModelHandler<T> {

	/** Called on the main thread for every HTTP answer; data is null when the body did not parse into T. */
	protected abstract void onSuccess(T data, Response res);

	/** Called on the main thread when no HTTP answer came. */
	protected abstract void onFailure(HttpException e, Response res);

	/**
	 * The type T as given by the subclass (e.g. {@code new HttpModelHandler<LoginCommitModel>() {}}),
	 * or null when it cannot be found.
	 */
	public Type getModelType() {
		Class<?> c = getClass();
		while (c != null && c != HttpModelHandler.class) {
			Type sup = c.getGenericSuperclass();
			if (sup instanceof ParameterizedType
					&& ((ParameterizedType) sup).getRawType() == HttpModelHandler.class) {
				Type t = ((ParameterizedType) sup).getActualTypeArguments()[0];
				return (t instanceof Class || t instanceof ParameterizedType) ? t : null;
			}
			c = c.getSuperclass();
		}
		return null;
	}

	/** Delivers the outcome; called by the executor on the main thread. */
	@SuppressWarnings("unchecked")
	public final void handleResponse(Object data, Response res) {
		if (res.getException() != null) {
			onFailure(res.getException(), res);
		} else {
			onSuccess((T) data, res);
		}
	}
}
