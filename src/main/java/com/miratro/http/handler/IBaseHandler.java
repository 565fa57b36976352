/*
 * Declares a single handler() method with no arguments and no result.
 */
package com.miratro.http.handler;

public interface IBaseHandler {

	/**
	 * 构建Handler
	 */
	public void handler();
}
