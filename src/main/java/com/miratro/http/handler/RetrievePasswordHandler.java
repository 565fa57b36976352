/*
 * Posts a password reset to the RetrievePassword endpoint and reports the result to an Android
 * Handler. The body reuses the RegisterCommit model, so it carries the same four fields as
 * registration: the phone number, the digested new password, the verification code and the shared
 * SystemParamModel. The constructor assembles the request, and requestAndResponse sends it on
 * asyncExcutor. The reply is expected as a RetrievePasswordModel, and it is turned into one
 * RETRIEVEPASSWORD message on mHandler.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.RegisterCommit;
import com.miratro.model.RetrievePasswordModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.EncryptUtils;
import com.miratro.utils.HandlerCUtils;

public class RetrievePasswordHandler extends BaseHandler
{
    /**
     * The registration body class is reused here because a password reset sends the same fields:
     * number, password, code and system parameters.
     */
    RegisterCommit mRegisterCommit = new RegisterCommit();
    
    public RetrievePasswordHandler(Handler mHandler, Context mContext, String mMobilephone_number,String mPassword,String mVer_Code)
    {
		this.mHandler = mHandler;
		this.mContext = mContext;
		
		req = new Request("https://www.service.example/ServiceOperate.svc/RetrievePassword").setMethod(HttpMethod.Post);
		
		mRegisterCommit.setMobilephone_number(mMobilephone_number);
		// As in registration, the new password passes through EncryptUtils.MD5To32 first, so both
		// endpoints receive it in the same form.
		mRegisterCommit.setPassword(EncryptUtils.MD5To32(mPassword));
		mRegisterCommit.setVerification_code(mVer_Code);
		mRegisterCommit.setSp(SystemParamModel.getInstance());
		
		
		req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
    	req.addEntity(mRegisterCommit, "utf-8");
	}
	
    @Override
    public void requestAndResponse()
    {
    	asyncExcutor.execute(req, new HttpModelHandler<RetrievePasswordModel>(){

    	    @Override
    	    protected void onSuccess(RetrievePasswordModel data, Response res)
    	    {
    	    	if(data != null && data instanceof RetrievePasswordModel){
    	    		msg.obj = data;
    	    		// With status "2000" the message is RETRIEVEPASSWORD_SUCCESS, and with any
    	    		// other value it is RETRIEVEPASSWORD_FAILED. In both cases the
    	    		// RetrievePasswordModel stays in msg.obj for the caller.
    	    		if(data.getStatus().equals("2000"))
    	    			msg.what = HandlerCUtils.RETRIEVEPASSWORD_SUCCESS;
    	    		else 
    	    			msg.what = HandlerCUtils.RETRIEVEPASSWORD_FAILED;

	    	    	mHandler.sendMessage(msg);
    	    	} else {
    	    		// When the parsed body is null, the handler still sends a failure message, so
    	    		// every request ends in exactly one message.
    	    		msg.what = HandlerCUtils.RETRIEVEPASSWORD_FAILED;
    	    		mHandler.sendMessage(msg);
    	    	}
    	    }

    	    @Override
    	    protected void onFailure(HttpException e, Response res)
    	    {
    	    	msg.what = HandlerCUtils.RETRIEVEPASSWORD_FAILED;
    	    	mHandler.sendMessage(msg);
    	    }
    	});
    	
    }
}
