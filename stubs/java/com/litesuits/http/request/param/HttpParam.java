/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written from the app's callers.
 * Marker interface of the request models.
 */
package com.litesuits.http.request.param;

public interface HttpParam extends java.io.Serializable {
}
