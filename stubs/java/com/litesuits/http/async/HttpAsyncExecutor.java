/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written from the app's callers.
 * Only the members the app uses. Runs requests on a background thread and delivers the
 * outcome on the main thread: the body is parsed with Gson into the handler's type argument.
 */
package com.litesuits.http.async;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

public class HttpAsyncExecutor {
	private static final Gson GSON = new Gson();
	private static final AtomicInteger COUNT = new AtomicInteger();
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "lite-http-" + COUNT.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	private final LiteHttpClient client;

	private HttpAsyncExecutor(LiteHttpClient client) {
		this.client = client != null ? client : LiteHttpClient.getInstance(null);
	}

	public static HttpAsyncExecutor newInstance(LiteHttpClient client) {
		return new HttpAsyncExecutor(client);
	}

	public <T> void execute(final Request req, final HttpModelHandler<T> handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Response res = client.execute(req);
				final Object data = res.getException() == null ? parse(res.getDataParser().getData(), handler) : null;
				if (handler == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.handleResponse(data, res);
					}
				});
			}
		});
	}

	/** The body parsed into the handler's type, or null when it does not parse. */
	private static Object parse(String body, HttpModelHandler<?> handler) {
		if (body == null || handler == null) {
			return null;
		}
		Type type = handler.getModelType();
		if (type == null) {
			return null;
		}
		if (type == String.class) {
			return body;
		}
		try {
			return GSON.fromJson(body, type);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
