/*
 * Handles the response to one click-event request. It keeps the request so that StatisticsManager
 * can log the request's main and sub type and count the outcome in its current counter group.
 */
package com.norretia.agent;

import com.android.volley.utils.MyLogger;
import com.norretia.agent.http.HttpCallback;
import com.norretia.agent.http.dto.req.XyClickEventRequest;
import com.norretia.agent.http.dto.resp.EventResponse;

class ClickEventCallback implements HttpCallback<EventResponse> {

	final StatisticsManager owner;
	final XyClickEventRequest request;
	
	ClickEventCallback(StatisticsManager owner,XyClickEventRequest request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public void onSuccess(String result) {
		// The raw body is passed on as text; handleResult parses it as a numeric result code.
		owner.handleResult(result, request);
		MyLogger.getLogger().d("sign============success");
		
	}

	@Override
	public void onFailure(String error) {
		owner.handleError(error,request);
		MyLogger.getLogger().d("sign============fail");
	}

}
