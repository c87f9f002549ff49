/*
 * Handles the response to the statistics upload. Only a body of "0", with surrounding spaces
 * allowed, clears the stored counters, so after a failure they stay for the next attempt.
 */
package com.norretia.agent;

import com.norretia.agent.http.HttpCallback;
import com.norretia.agent.http.dto.resp.EventResponse;
import com.norretia.agent.util.Logger;
import com.norretia.agent.util.PrefsUtil;

class StatisticsCallback implements HttpCallback<EventResponse> {
	
	final StatisticsManager owner;
	StatisticsCallback(StatisticsManager owner){
		this.owner = owner;
	}

	@Override
	public void onSuccess(String result) {
		if (result != null && !"".equals(result) && "0".equals(result.trim())) {
			Logger.logDebug("日志统计结果发送成功"+result);
			PrefsUtil.clearHttpCounts(StatisticsManager.appContext);
		}

	}

	@Override
	public void onFailure(String error) {
		Logger.logDebug("日志统计结果发送失败："+error);
	}

}
