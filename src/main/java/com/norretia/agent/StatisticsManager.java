/*
 * Sends tracked events and keeps per-type success and failure counters in preferences.
 * sendClickEvent picks the counter group from the event code, signs the request and hands it to
 * ApiRequest with a ClickEventCallback. That callback later calls handleResult or handleError,
 * which update a counter and, when debug is on, append a line to a file on external storage.
 * reportStatistics, run from init, compares the date saved by the last result with today; on a new
 * day it builds a JSON summary of every counter group plus device details and uploads it. The
 * logType field is state shared between sending and result handling.
 */
package com.norretia.agent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.norretia.agent.dto.ConfigDto;
import com.norretia.agent.dto.ItemDto;
import com.norretia.agent.dto.ResponseDto;
import com.norretia.agent.http.ApiRequest;
import com.norretia.agent.http.dto.req.LogStatisticsRequest;
import com.norretia.agent.http.dto.req.XyClickEventRequest;
import com.norretia.agent.http.dto.resp.EventResponse;
import com.norretia.agent.util.DateUtil;
import com.norretia.agent.util.DeviceInfoUtil;
import com.norretia.agent.util.Logger;
import com.norretia.agent.util.Md5Util;
import com.norretia.agent.util.PrefsUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class StatisticsManager {
	
	private static StatisticsManager instance;
	static Context appContext ;
	private List<Object> pendingEvents = new ArrayList<Object>();
	
	private String tag = "";
	/**
	 * Names the preferences group that recordCount writes to. It is empty until the first
	 * sendClickEvent, and each call overwrites it, so a result is counted in the group set by the
	 * latest call made before the result is handled.
	 */
	private String logType = "";
	
	private  StatisticsManager() {

	}

	/**
	 * The context is stored only when the instance is first created; later calls ignore their
	 * argument.
	 */
	public static StatisticsManager getInstance(Context context) {
		if (null == instance) {
			synchronized (StatisticsManager.class) {
				if (instance == null) {
					instance = new StatisticsManager();
					appContext = context;
				}
			}
		}
		return instance;
	}
	
	public void sendClickEvent(XyClickEventRequest request,int type){
		setLogTypeFromCode(type);
		// MD5 over the device id, custom1 and uid, with the same constant string before and after
		// them. main_type and sub_type are not covered.
		String sign = Md5Util.md5("SIGN_SALT_PLACEHOLDER"+DeviceInfoUtil.getDeviceId(appContext)+request.getCustom1()+request.getUid()+"SIGN_SALT_PLACEHOLDER");
		EventResponse resp = new EventResponse();
		ApiRequest<XyClickEventRequest, EventResponse> apiRequest = new ApiRequest<XyClickEventRequest, EventResponse>(appContext, "http://stats-a.example:8181/",
				request, resp, new ClickEventCallback(this,request), sign);
		apiRequest.cancel();
	}
	
	
	/**
	 * Maps the codes 1, 3, 4, 5 and 7 to groups. Any other code leaves the previous logType in
	 * place. For example, trackLogin passes 4, so its results count under "httplogin".
	 */
	private void setLogTypeFromCode(int type){
		switch (type) {
		case 1:
			logType = "httpact";
			break;
		case 3:
			logType = "httperror";
			break;
		case 4:
			logType = "httplogin";
			break;
		case 5:
			logType = "httppay";
			break;
		case 7:
			logType = "httpatt";
			break;
		}
	}
	
	void handleResult(String result,XyClickEventRequest request){
		
		//保存当前日期
		PrefsUtil.putString("main", appContext, "date", DateUtil.getCurrentDate());
		
		// A body that is not an integer leaves -1 and falls to default. The date is still saved,
		// but nothing is counted.
		int code = -1;
		try{
			// trim lets a body such as " 0\n" parse as code 0.
			code = Integer.valueOf(result.trim());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		switch (code) {
		case 0:
			
			Logger.logDebug("success&main_type:"+request.getMain_type()+"sub_type:"+request.getSub_type());
			appendToLogFile("success&main_type:"+request.getMain_type()+"&sub_type:"+request.getSub_type()+"\r\n");
			recordCount("success");
			break;
		// Codes 101 to 124 each log a message and count a failure. 102 and 103 share the same
		// text, and so do 122 and 124.
		case 101:
			recordResult("服务端配置文件错误","failure");
			break;
		case 102:
			recordResult("服务端日志目录不可写","failure");
			break;
		case 103:
			recordResult("服务端日志目录不可写","failure");
			break;
		case 111:
			recordResult("哈希校验错误","failure");
			break;
		case 121:
			recordResult("服务器内容获取错误","failure");
			break;
		case 122:
			recordResult("服务器接收请求内容错误","failure");
			break;
		case 123:
			recordResult("服务器哈希校验错误","failure");
			break;
		case 124:
			recordResult("服务器接收请求内容错误","failure");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shared by the server error codes: debug log, file line, then counter.
	 */
	private void recordResult(String message,String type){
		Logger.logDebug(message);
		appendToLogFile(message+"\r\n");
		recordCount(type);
	}
	
	/**
	 * A transport failure counts as "failure" in the current group, the same as a server error
	 * code.
	 */
	final void handleError(String error,XyClickEventRequest request){
		Logger.logDebug("error :"+error+"main_type:"+request.getMain_type()+"sub_type:"+request.getSub_type());
		appendToLogFile("error:"+error+"&main_type:"+request.getMain_type()+"&sub_type:"+request.getSub_type()+"\r\n");
		recordCount("failure");
	}
	
	/**
	 * Writes only while debug logging is on. It appends a line, prefixed with the current date, to
	 * xylog.txt in the external storage root and creates the file if needed. Errors are printed
	 * and ignored, so the file never affects the counters, and the writer is closed in finally
	 * even when the write fails.
	 */
	private void appendToLogFile(String str){
		if(!Logger.enabled){
			return;
		}
		
		BufferedWriter writer =null;
		try{
			File file = new File(Environment.getExternalStorageDirectory(), "xylog.txt");
			if(!file.exists()){
				file.createNewFile();
			}
			
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
			
			writer.write(DateUtil.getCurrentDate()+" "+str);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(writer != null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}



	/**
	 * Read, increment and write back under the preferences name logType, key "success" or
	 * "failure"; a stored 3 becomes 4.
	 */
	private void recordCount(String type){
		int count = PrefsUtil.getInt(logType, appContext, type);
		PrefsUtil.putInt(logType, appContext, type, ++count);
	}
	
	
	public void reportStatistics() {


		// If no result has ever been handled, there is no saved date and nothing is reported.
		String date = PrefsUtil.getString("main",appContext, "date");
		if (date == null || "".equals(date))
			return;

		// Both dates are parsed with day precision only. A date saved earlier today does not
		// trigger an upload; one from any previous day does.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
		try {
			Date current = format.parse(DateUtil.getCurrentDate());
			Date before = format.parse(date);
			if(before.before(current)){
				LogStatisticsRequest request = new LogStatisticsRequest();
				request.setRid("RID_PLACEHOLDER");
				// Building the payload also refills statItems, which hasValidStats reads next, so
				// this call must come first.
				request.setV(buildStatisticsPayload());
				
				// The upload signature covers rid and the whole payload text, between the same
				// constant string.
				String sign = Md5Util.md5("SIGN_SALT_PLACEHOLDER"+request.getRid()+request.getV()+"SIGN_SALT_PLACEHOLDER");
				EventResponse resp = new EventResponse();
				ApiRequest<LogStatisticsRequest, EventResponse> apiRequest = new ApiRequest<LogStatisticsRequest, EventResponse>(appContext, "http://stats-b.example/",
						request, resp, new StatisticsCallback(this), sign);
				// The request is acted on only when hasValidStats accepts the freshly built
				// counters.
				if(hasValidStats(statItems)){
					apiRequest.cancel();
				}
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilt by each buildStatisticsPayload call; it holds one entry per group in the order
	 * httpact, httpatt, httperror, httplogin, httppay.
	 */
	private List<ItemDto> statItems;
	/**
	 * Reads both counters of the five groups into strings. For example, 2 successes and 1 failure
	 * for httpact become {"logType":"httpact","success":"2","failure":"1"}.
	 */
	private String buildStatisticsPayload() {

		if (statItems != null)
			statItems.clear();

		ConfigDto config = new ConfigDto();
		ResponseDto responseDto = new ResponseDto();
		String date = DateUtil.getCurrentDate();
		responseDto.setDate(date);
		statItems = new ArrayList<ItemDto>();

		ItemDto itemDto = new ItemDto();
		itemDto.setLogType("httpact");
		int failer = PrefsUtil.getInt("httpact", appContext, "failure");
		itemDto.setFailure(""+failer);
		int success = PrefsUtil.getInt("httpact", appContext, "success");
		itemDto.setSuccess(""+success);
		statItems.add(itemDto);

		ItemDto itemDto1 = new ItemDto();
		itemDto1.setLogType("httpatt");
		int failer1 = PrefsUtil.getInt("httpatt", appContext, "failure");
		itemDto1.setFailure(""+failer1);
		int success1 = PrefsUtil.getInt("httpatt", appContext, "success");
		itemDto1.setSuccess(""+success1);
		statItems.add(itemDto1);

		ItemDto itemDto2 = new ItemDto();
		itemDto2.setLogType("httperror");
		int failer2 = PrefsUtil.getInt("httperror", appContext, "failure");
		itemDto2.setFailure(""+failer2);
		int success2 = PrefsUtil.getInt("httperror", appContext, "success");
		itemDto2.setSuccess(""+success2);
		statItems.add(itemDto2);

		ItemDto itemDto3 = new ItemDto();
		itemDto3.setLogType("httplogin");
		int failer3 = PrefsUtil.getInt("httplogin", appContext, "failure");
		itemDto3.setFailure(""+failer3);
		int success3 = PrefsUtil.getInt("httplogin", appContext, "success");
		itemDto3.setSuccess(""+success3);
		statItems.add(itemDto3);

		ItemDto itemDto4 = new ItemDto();
		itemDto4.setLogType("httppay");
		int failer4 = PrefsUtil.getInt("httppay", appContext, "failure");
		itemDto4.setFailure(""+failer4);
		int success4 = PrefsUtil.getInt("httppay", appContext, "success");
		itemDto4.setSuccess(""+success4);
		statItems.add(itemDto4);

		responseDto.setItems(statItems);

		JSONObject jsonObject = new JSONObject();

		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("date", responseDto.getDate());

			for (ItemDto dto : statItems) {
				JSONObject json = new JSONObject();
				json.put("logType", dto.getLogType());
				json.put("success", dto.getSuccess());
				json.put("failure", dto.getFailure());
				jsonArray.put(json);
			}
			jsonObject.put("info", jsonArray);
 
		} catch (JSONException e) {
			e.printStackTrace();
		}

		config.setCarrier(DeviceInfoUtil.getCarrier((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)));
		config.setTerminal(DeviceInfoUtil.getTerminal());
		// The counters JSON is stored as a string in "content", so it is embedded, with escaped
		// quotes, inside the outer object.
		config.setContent(jsonObject.toString());
		config.setDeviceId(DeviceInfoUtil.getDeviceId(appContext));
		config.setManufacturer(DeviceInfoUtil.getManufacturer());
		config.setModel(DeviceInfoUtil.getModel());
		config.setNetType(DeviceInfoUtil.getNetworkType(appContext));
		config.setOs("android");
		config.setOsVersion(Build.VERSION.RELEASE);
		config.setResolution(DeviceInfoUtil.getResolution(appContext));
		config.setSdkVersion("1.0");

		JSONObject object = new JSONObject();
		try {
			object.put("os", config.getOs());
			object.put("terminal", config.getTerminal());
			object.put("osv", config.getOsVersion());
			object.put("sdku", config.getSdkVersion());
			object.put("model", config.getModel());
			object.put("mfr", config.getManufacturer());
			object.put("res", config.getResolution());
			object.put("nettype", config.getNetType());
			object.put("carrier", config.getCarrier());
			object.put("did", config.getDeviceId());
			object.put("content", config.getContent());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logError(object.toString());
		String str = object.toString();
		// Removing every backslash turns the escaped quotes of content back into plain ones:
		// "{\"date\"..." becomes "{"date"...". Backslashes in any other value are removed as well.
		str = str.replace("\\", "");
		return str;
	}

	// Only the first entry decides whether the statistics are sent.
	private boolean hasValidStats(List<ItemDto> statItems) {
		for (ItemDto dto : statItems) {
			String failer = dto.getFailure();
			String success = dto.getSuccess();
			if (failer != null && success != null && !failer.equals("0") && !success.equals("0"))
				return true;
			else
				return false;
		}
		// Reached only for an empty list.
		return false;
	}
}
