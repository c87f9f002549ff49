/*
 * Turns Volley string responses into typed results for a BaseHttpListener. Network errors go
 * straight to onFailure. A successful body is parsed by parseResponse on a new worker thread. The
 * parsed value, or the Throwable thrown while parsing, is sent back through a Handler as a MsgObj,
 * so onSuccess and parse-failure callbacks run on the handler's thread.
 */
package com.android.volley.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.BaseHttpListener;

/**
 *  Description: http请求响应对象
 */
public class HttpResponseListener <T> implements Response.ErrorListener, Response.Listener<String>{
	final String TAG = getClass().getCanonicalName();	//定义日志标记
	/**
	 * These msg.what codes are shared by the worker thread that sends and the handler that reads;
	 * HTTP_FAILED means parsing threw, not that the network failed.
	 */
	private final int HTTP_SUCCESS = 0;		//网络请求成功
	private final int HTTP_FAILED = 1;		//网络请求失败
	
	Handler handler;
	BaseHttpListener<T> baseHttpListener;			//返回结果
	
	public HttpResponseListener(BaseHttpListener<T> baseHttpListener) {
		super();
		// The no-argument Handler binds to the looper of the thread running this constructor, so
		// that thread must have a Looper and receives the parsed results.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				MsgObj msgObj;
				switch (msg.what) {
				case HTTP_SUCCESS:
					msgObj = (MsgObj) msg.obj;
					baseHttpListener.onSuccess(msgObj.responseString, msgObj.response);
					break;

				case HTTP_FAILED:
					msgObj = (MsgObj) msg.obj;
					// A parse failure reaches onFailure with a null VolleyError and the thrown
					// Throwable, the reverse of the argument pattern used by onErrorResponse.
					baseHttpListener.onFailure(null, msgObj.throwable);
					break;
					
				default:
					break;
				}
			};
			
		};
		this.baseHttpListener = baseHttpListener;
	}

	/**
	 *  请求失败回调
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		if (baseHttpListener != null) {
			// This call is made directly on Volley's delivery thread, not routed through the
			// handler.
			baseHttpListener.onFailure(error, null);
		}
	}
	
	/**
	 *  请求成功回调
	 */
	@Override
	public void onResponse(final String response) {
		if (baseHttpListener != null) {
			//解析返回结果，在子线程中完成谐调操作
			new Thread(){
				@SuppressWarnings("unchecked")
				public void run() {
					try {
						// Any Throwable here, including an Error, is caught and becomes an
						// HTTP_FAILED message.
						T t = baseHttpListener.parseResponse(response);
						Message msg = handler.obtainMessage(HTTP_SUCCESS);	//获取消息对象
						msg.obj = new MsgObj(response, t, null);				//所要传递的对象
						handler.sendMessage(msg);							//发送消息
					} catch (Throwable throwable) {
						Log.e(TAG, "parseResponse thrown an problem");
						Log.e(TAG, "error:"+throwable.toString());
						Message msg = handler.obtainMessage(HTTP_FAILED);	//获取消息对象
						msg.obj = new MsgObj(response, null, throwable);		//所要传递的对象
						handler.sendMessage(msg);							//发送消息
					}
				};
				
			}.start();
		}
	}

	/**
	 * Carries data in msg.obj: throwable is null on success and response is null on failure.
	 */
	class MsgObj {
		public String responseString;
		public T response;
		public Throwable throwable;
		
		public MsgObj(String responseString, T response, Throwable throwable) {
			super();
			this.responseString = responseString;
			this.response = response;
			this.throwable = throwable;
		}
	
	}
	
}
