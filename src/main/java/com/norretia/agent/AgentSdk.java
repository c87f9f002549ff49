/*
 * Front end of an event-tracking library. init stores the context, channel and user number in
 * static fields, creates the StatisticsManager, and asks it to report counters saved on an earlier
 * day. trackAction and trackLogin then build an XyClickEventRequest and pass it to that manager.
 * All state is static, so init must run with a non-null context before any track call, or the
 * event is dropped with an error log.
 */
package com.norretia.agent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.norretia.agent.http.dto.req.XyClickEventRequest;
import com.norretia.agent.util.DeviceInfoUtil;
import com.norretia.agent.util.Logger;
import com.norretia.agent.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class AgentSdk {

	private static Context appContext;
	/**用户编号*/
	private static String userId;
	/**渠道编号*/
	private static String channelId;
	private static AgentSdk instance;
	
	private static StatisticsManager statisticsManager;
	
	/**
	 * Set only after init received a non-null context; sendEvent checks it before using
	 * statisticsManager, which is still null until then.
	 */
	private static boolean initialized = false;
	
	private  AgentSdk() {
	}

	/**
	 * Lazy double-checked creation; the object holds no state of its own, since every field is
	 * static.
	 */
	public static AgentSdk getInstance() {
		if (null == instance) {
			synchronized (AgentSdk.class) {
				if (instance == null)
					instance = new AgentSdk();
			}
		}
		return instance;
	}

	/**
	 * 更新用户编号
	 * @param userId
	 */
	public static void setUserId(String userId) {
		// A null or empty id is stored as "-1", the same value init uses. A whitespace-only id
		// passes TextUtils.isEmpty and is stored as given.
		if (TextUtils.isEmpty(userId)) {
			AgentSdk.userId = "-1";
		} else {
			AgentSdk.userId = userId;
		}
	}
	/**
	 * 初始化SDK
	 * This method must be called first. 
	 * 
	 * @param context
	 * @param userId 用户编号
	 */
	public void init(Context context, String userId) {
		if (null != context) {
			appContext = context;
			channelId = DeviceInfoUtil.getChannel(appContext);

			// Unlike setUserId, init also treats an id made only of spaces as missing.
			if (null == userId || "".equals(userId.trim())) {
				AgentSdk.userId = "-1";
				Logger.logError("userID can not be null");
			} else {
				AgentSdk.userId = userId;
			}

			// A missing channel is only logged; init goes on, and requests carry whatever
			// getChannel returned.
			if (channelId == null || "".equals(channelId.trim())) {
				Logger.logError("channelID can not be null");
			}
			 // The manager keeps the context from its first creation, so later init calls reuse it
			 // with the original context.
			 statisticsManager = StatisticsManager
					.getInstance(appContext);
			 // Uploads the stored counters if the date of the last handled result is earlier than
			 // today.
			 statisticsManager.reportStatistics();
			 initialized = true;
			 Logger.logDebug("SDK init 成功");
		} else {
			Logger.logError("context can not be null");
		}
	}

	
	/**
	 * Only switches logging on; passing false leaves Logger.enabled as it was. The same flag also
	 * gates the manager's log file.
	 */
	public void setDebugEnabled(boolean debugEnabled) {
		if (debugEnabled) {
			Logger.enabled = true;
		}
	}


	/**
	 * Action events use code 1, which the manager maps to the "httpact" counter group.
	 */
	public void trackAction(String actionType, String actionName,String actionVersion,List<Map<String,String>> customVars) {
		sendEvent(actionType, actionName,actionVersion, customVars, 1);
	}

	/**
	 * Login events use code 4, the "httplogin" counter group.
	 */
	public void trackLogin(String loginType,String loginName,String loginVersion,List<Map<String,String>> customVars) {
		sendEvent(loginType, loginName,loginVersion,customVars, 4);
	}

	
	private void sendEvent(String mainType,String subType,String version,List<Map<String,String>> customVars,int logType){
		
		
		if(!initialized){
			Logger.logError("sdk初始化失败");
			return;
		}
		
		// The length is measured by StringUtil.getGbkLength against 50. A null or longer value is
		// only logged, and the event is still sent.
		if(mainType == null || StringUtil.getGbkLength(mainType)>50){
			Logger.logError("error: main_type不能超过50个字节");
		}
		
		XyClickEventRequest request = new XyClickEventRequest();
		if(version != null){
			request.setCustom2(version);
		}
		
		// The manager's signature includes custom1, so it is always set: either to the JSON text
		// of customVars or to an empty string.
		if(customVars != null){
			
			JSONArray array = buildCustomArray(customVars);
			request.setCustom1(array.toString());
		}else{
			request.setCustom1("");
		}
		
		request.setMain_type(mainType);
		request.setSub_type(subType);
		request.setChannel(channelId);
		request.setUid(userId);
		// The numeric code is sent as text, so 4 becomes "4".
		request.setLogtype(""+logType);
		statisticsManager.sendClickEvent(request, logType);
	}
	
	/**
	 * Each non-null map becomes an object with only "key", "type" and "value"; other entries are
	 * ignored. A null value removes that name in org.json, so {key=a, value=1} becomes
	 * {"key":"a","value":"1"}.
	 */
	private JSONArray buildCustomArray(List<Map<String,String>> customVars){
		JSONArray array = new JSONArray();
		for(Map<String,String> item : customVars){
			if(item == null){
				continue;
			}
			try {
				JSONObject json = new JSONObject();
				json.put("key", item.get("key"));
				json.put("type", item.get("type"));
				json.put("value", item.get("value"));
				array.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}
}
