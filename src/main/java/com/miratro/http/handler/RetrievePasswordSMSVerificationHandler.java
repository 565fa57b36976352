/*
 * Posts a phone number to the RetrievePasswordSMSVerification endpoint and passes the outcome to
 * an Android Handler. The constructor builds the request with a RegisterSMSVerification body
 * holding the number and the shared SystemParamModel, plus JSON headers. requestAndResponse runs
 * it on asyncExcutor, and each callback finishes by sending msg to mHandler tagged with a
 * RETRIEVEPASSWORDSMSVERIFICATION code.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.RegisterSMSVerification;
import com.miratro.model.ResultModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class RetrievePasswordSMSVerificationHandler extends BaseHandler
{
    /**
     * The registration SMS model is reused for this request because the body has the same fields:
     * phone number and system parameters.
     */
    RegisterSMSVerification mReq = new RegisterSMSVerification();
    
    public RetrievePasswordSMSVerificationHandler(Handler mHandler, Context mContext, String mMobilephone_number)
    {
		this.mHandler = mHandler;
		this.mContext = mContext;
		
		req = new Request("https://www.service.example/ServiceOperate.svc/RetrievePasswordSMSVerification").setMethod(HttpMethod.Post);
		
		mReq.setMobilephone_number(mMobilephone_number);
		mReq.setSp(SystemParamModel.getInstance());
		
		
		req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
    	req.addEntity(mReq, "utf-8");
	}
	
    @Override
    public void requestAndResponse()
    {
    	asyncExcutor.execute(req, new HttpModelHandler<ResultModel>(){

    	    @Override
    	    protected void onSuccess(ResultModel data, Response res)
    	    {
    	    	if(data != null && data instanceof ResultModel){
    	    		msg.obj = data;
    	    		// A parsed reply goes into msg.obj whatever its status. Only "2000" selects
    	    		// RETRIEVEPASSWORDSMSVERIFICATION_SUCCESS, so the caller can read the reply
    	    		// even on the failure code.
    	    		if(data.getStatus().equals("2000"))
    	    			msg.what = HandlerCUtils.RETRIEVEPASSWORDSMSVERIFICATION_SUCCESS;
    	    		else 
    	    			msg.what = HandlerCUtils.RETRIEVEPASSWORDSMSVERIFICATION_FAILED;

	    	    	mHandler.sendMessage(msg);
    	    	} else {
    	    		msg.what = HandlerCUtils.RETRIEVEPASSWORDSMSVERIFICATION_FAILED;
    	    		mHandler.sendMessage(msg);
    	    	}
    	    }

    	    @Override
    	    protected void onFailure(HttpException e, Response res)
    	    {
    	    	// On a network or HTTP exception the message carries only the failure code, and
    	    	// the exception itself is not forwarded to the caller.
    	    	msg.what = HandlerCUtils.RETRIEVEPASSWORDSMSVERIFICATION_FAILED;
    	    	mHandler.sendMessage(msg);
    	    }
    	});
    	
    	
    }
}
