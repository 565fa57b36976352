/*
 * Base of every request model here. Each model carries device_type fixed at "2" and the
 * SystemParamModel singleton, fetched when the model is constructed.
 */
package com.dorderix.logic.http.RequestModel;

import com.litesuits.http.request.param.HttpParam;
import com.miratro.model.SystemParamModel;

public class RequestBase implements HttpParam {
	private static final long serialVersionUID = 1L;
	 // 设备类型 1windows 2android 3ios
    String device_type = "2";
    
    
	 private SystemParamModel sp = SystemParamModel.getInstance();

}
