/*
 * Converts one longitude/latitude pair through Baidu's public geoconv service and reports the
 * first converted point to the caller's Handler. The constructor builds a GET request with the
 * coordinates placed directly into the URL query string, without URL encoding, and stores it in
 * the inherited req. requestAndResponse runs req on asyncExcutor. Its callback checks the parsed
 * GetGpsModel, puts the first result on the inherited msg and sends it to mHandler.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetGaode2BaiduLongitudeAndLatitudeInfo;
import com.miratro.model.GetGpsModel;
import com.miratro.utils.HandlerCUtils;

public class GetGaode2BaiduLongitudeAndLatitudeHandler extends BaseHandler {
	/**
	 * This model carries no fields set here; the conversion input is entirely in the URL.
	 */
	GetGaode2BaiduLongitudeAndLatitudeInfo mReq = new GetGaode2BaiduLongitudeAndLatitudeInfo();
	public GetGaode2BaiduLongitudeAndLatitudeHandler(Handler mHandler,
			Context mContext, String longitude, String latitude) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request(
				"http://api.map.baidu.com/geoconv/v1/?coords=" + longitude + "," + latitude + "&from=3&to=5&ak=YOUR_BAIDU_AK")
				.setMethod(HttpMethod.Get);
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetGpsModel>() {
			@Override
			protected void onSuccess(GetGpsModel data, Response res) {
				// A null model, a null result list and an empty result list all take the 4040
				// branch. The checks run in this order, so getResult is never called on a null
				// model.
				if (data != null && data.getResult() != null && !data.getResult().isEmpty()) {
					// The status here is numeric and compared with 0, unlike the string "2000"
					// checks of the service handlers.
					if (data.getStatus() == 0) {
						msg.what = HandlerCUtils.GET_GAODE_2_BAIDU_SUCCESS;
					}
					// Only the first element of the result list is forwarded; the URL sends a
					// single coordinate pair.
					msg.obj = data.getResult().get(0);
				} else {
					msg.what = 4040;
				}
				mHandler.sendMessage(msg);
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport failures use the same literal 4040 as an empty result, so the receiver
				// sees one code for both.
				msg.what = 4040;
				mHandler.sendMessage(msg);
			}
		});
	}
}
