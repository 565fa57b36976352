/*
 * Request parameter type with no fields of its own beyond serialVersionUID.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetGaode2BaiduLongitudeAndLatitudeInfo implements HttpParam {
	private static final long serialVersionUID = 1L;

}
