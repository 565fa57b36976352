/*
 * Shares a card by posting the card id and a share number to the ShareCard endpoint, then reports
 * the result to an Android Handler. The constructor fills a ShareCard body with both values and
 * the shared SystemParamModel, and adds JSON headers to the prepared request. requestAndResponse
 * sends the request on asyncExcutor and expects the reply as a ShareCardModel. The callbacks then
 * post one SHARECARD message to mHandler.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.ShareCard;
import com.miratro.model.ShareCardModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class ShareCardHandler extends BaseHandler
{
    /**
     * This body differs from the other handlers' bodies because it has no phone number, only the
     * card id, the share number and the system parameters.
     */
    ShareCard mReq = new ShareCard();
    
    public ShareCardHandler(Handler mHandler, Context mContext, String share_card_id,String share_number)
    {
		this.mHandler = mHandler;
		this.mContext = mContext;
		
		req = new Request("https://www.service.example/ServiceOperate.svc/ShareCard").setMethod(HttpMethod.Post);
		
		mReq.setShare_card_id(share_card_id);
		// share_number is passed to the body as the string it arrives as, with no conversion or
		// check in this class.
		mReq.setShare_number(share_number);
		mReq.setSp(SystemParamModel.getInstance());
		
		
		req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
    	req.addEntity(mReq, "utf-8");
	}
	
    @Override
    public void requestAndResponse()
    {
    	asyncExcutor.execute(req, new HttpModelHandler<ShareCardModel>(){

    	    @Override
    	    protected void onSuccess(ShareCardModel data, Response res)
    	    {
    	    	if(data != null && data instanceof ShareCardModel){
    	    		msg.obj = data;
    	    		// A status of "2000" sends SHARECARD_SUCCESS, and any other status sends
    	    		// SHARECARD_FAILED. The ShareCardModel stays in msg.obj either way.
    	    		if(data.getStatus().equals("2000"))
    	    			msg.what = HandlerCUtils.SHARECARD_SUCCESS;
    	    		else 
    	    			msg.what = HandlerCUtils.SHARECARD_FAILED;

	    	    	mHandler.sendMessage(msg);
    	    	} else {
    	    		msg.what = HandlerCUtils.SHARECARD_FAILED;
    	    		mHandler.sendMessage(msg);
    	    	}
    	    }

    	    @Override
    	    protected void onFailure(HttpException e, Response res)
    	    {
    	    	// An HTTP exception becomes a plain SHARECARD_FAILED message, and the exception
    	    	// itself is not passed on to mHandler.
    	    	msg.what = HandlerCUtils.SHARECARD_FAILED;
    	    	mHandler.sendMessage(msg);
    	    }
    	});
    	
    	
    }
}
