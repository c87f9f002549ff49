/*
 * Defines the payment channel identifiers, extra keys and Chinese user-facing texts used around
 * payment and recharge. The fields are static but not final, so any code can reassign them.
 */
package com.norretia.duobao.state;

public class PayConstants {
	public static String PAY_CHANNEL_WEIXIN = "weixin";
	public static String PAY_CHANNEL_ALIPAY = "alipay";
	public static String PAY_CHANNEL_HEEPAY = "heepay";
	public static String PAY_CHANNEL_UNIONPAY = "unionpay";
	public static String PAY_CHANNEL_UNIONCREDIT = "unioncredit";
	public static String PAY_CHANNEL_IAPPPAY = "iapppay";
	
	public static String IS_FROM_NOTIFY = "is_from_notify";
	public static String SHOULD_AUTO_LOGIN = "should_auto_login";
	
	/**
	 * Status messages meaning payment failed, payment succeeded, payment cancelled, payment result
	 * notice and request failed.
	 */
	public static String PAY_FAILED = "支付失败";
	public static String PAY_SUCCESS = "支付成功";
	public static String PAY_CANCELED = "取消支付";
	public static String PAY_RESULT_NOTICE = "支付结果通知";
	public static String REQUEST_FAILED = "请求失败";
	
	/**
	 * Labels that end in a colon and precede a value: the WeChat pay result code, recharge time,
	 * amount and status.
	 */
	public static String WEIXIN_PAY_RESULT_CODE_LABEL = "微信支付结果码:";
	public static String RECHARGE_TIME_LABEL = "充值时间:";
	public static String RECHARGE_AMOUNT_LABEL = "充值金额:";
	public static String RECHARGE_STATUS_LABEL = "充值状态:";
	
	public static String EMPTY_VALUE = "";
	
	/**
	 * Uid handed to the statistics SDK; StatsReporter fills it from the login info when empty.
	 */
	public static String userId = "";
}
