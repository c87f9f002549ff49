/*
 * Builds every request the app sends to its API host, one static method per endpoint, each
 * assembling a URL or a RequestMap and passing it to ApiClient with the caller's listener. Device
 * and app details are gathered by init into static fields that every builder reads, and before
 * init runs those fields are null. Read-only calls are GETs with the common values appended as a
 * query string. Account, payment, order and feedback calls are POSTs with a RequestMap, and file
 * uploads go through ApiClient.upload. Nothing here signs a request; ApiClient does that
 * afterwards.
 */
package com.norretia.duobao.api;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.android.volley.http.RequestMap;
import com.android.volley.http.listener.BaseHttpListener;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.DeviceUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class ApiRequests {

	/**
	 * Device and app values filled by init and read by all three builders below; they stay null
	 * until init runs.
	 */
	private static String ipAddress;
	private static String osVersion;
	private static String deviceId;
	private static String deviceBrand;
	private static String appVersion;
	private static String channel;

	/**
	 * Device id, app version and channel are fetched only while still empty, so repeat calls keep
	 * the first values found. If the package lookup throws, appVersion stays empty and the next
	 * init tries again.
	 */
	public static void init() {
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceUtils.getInstance().getDeviceUuid();
		}
		if (TextUtils.isEmpty(appVersion)) {
			try {
				// Adding "" turns a null versionName into the text "null" rather than leaving the
				// field null.
				appVersion = DuoBaoApplication.appContext.getPackageManager().getPackageInfo(DuoBaoApplication.appContext.getPackageName(),0).versionName + "";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(channel)) {
			channel = AppHelper.getChannel(DuoBaoApplication.appContext);
		}
		// These three are overwritten on every init, so a changed network address is picked up the
		// next time init runs.
		osVersion = Build.VERSION.RELEASE;
		deviceBrand = Build.BRAND;
		ipAddress = getLocalIp();
	}


	/**
	 * Base fields plus login state. The uid from loginInfo is always put, while session_token is
	 * added only when the stored token is non-empty. Used by payment, order, feedback and upload
	 * calls.
	 */
	private static RequestMap buildCommonParams() {
		String token = AppState.loginInfo.getToken();
		RequestMap params = new RequestMap();
		params.put("channel", channel);
		params.put("equipment", "android");
		params.put("cvs", appVersion);
		if (!TextUtils.isEmpty("uid")) {
			params.put("uid", AppState.loginInfo.getUid());
		}
		if (!TextUtils.isEmpty(token)) {
			params.put("session_token", token);
		}
		params.put("did", deviceId);
		params.put("sysvs", osVersion);
		params.put("devtype", deviceBrand);
		params.put("ip", ipAddress);
		return params;
	}

	/**
	 * Walks the interfaces in the order the system lists them and returns the first non-loopback
	 * address, converted by Formatter.formatIpAddress from that address's hashCode. Returns null
	 * when no such address is found or the interface list throws SocketException.
	 */
	public static String getLocalIp() {
		String ip = null;
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaces.nextElement();
				Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress inetAddress = inetAddresses.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ip = Formatter.formatIpAddress(inetAddress.hashCode());
						AppLogger.info("get ip : %s",ip);
						return ip;
					}
				}
			}
		} catch (SocketException ex) {
			AppLogger.error("error : %s",ex.toString());
		}
		return null;
	}

	/**
	 * The same device fields as buildCommonParams but with no uid or session_token, for login,
	 * register, SMS code and password reset. autoLogin adds its own uid and token on top.
	 */
	private static RequestMap buildBaseParams() {
		RequestMap params = new RequestMap();
		params.put("channel", channel);
		params.put("equipment", "android");
		params.put("cvs", appVersion);
		params.put("did", deviceId);
		params.put("sysvs", osVersion);
		params.put("devtype", deviceBrand);
		params.put("ip", ipAddress);
		return params;
	}

	/**
	 * Builds the query string that GET calls append after "?" or "&". An optional first argument
	 * replaces the logged-in uid, which is how the getUser* methods ask about another user;
	 * further arguments are ignored. For example, version 1.2, uid 42 and token abc give
	 * "cvs=1.2&equipment=android&uid=42&session_token=abc&channel=…&did=…&sysvs=…&devtype=…&ip=…".
	 * StringBuffer writes any null field as the text "null".
	 */
	private static String buildQueryString(String... uidArray) {
		String token  = AppState.loginInfo.getToken();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("cvs").append("=").append(appVersion);
		stringBuffer.append("&").append("equipment").append("=").append("android");
		if (uidArray.length > 0) {
			stringBuffer.append("&").append("uid").append("=").append(uidArray[0]);
		} else {
			stringBuffer.append("&").append("uid").append("=").append(AppState.loginInfo.getUid());
		}
		// An empty or null token leaves session_token out entirely instead of sending an empty
		// value.
		if (!TextUtils.isEmpty(token)) {
			stringBuffer.append("&").append("session_token").append("=").append(token);
		}
		stringBuffer.append("&").append("channel").append("=").append(channel);

		// BASE PARAMS

		stringBuffer.append("&").append("did").append("=").append(deviceId);
		stringBuffer.append("&").append("sysvs").append("=").append(osVersion);
		stringBuffer.append("&").append("devtype").append("=").append(deviceBrand);
		stringBuffer.append("&").append("ip").append("=").append(ipAddress);

		return stringBuffer.toString();

	}

	/**
	 * Uses base params, so no uid or session_token is sent; account, password and type go in the
	 * POST body.
	 */
	public static <T> void login(String account, String pwd, String type, BaseHttpListener<T> httpListener) {
		String url = "https://www.api-host.example/v1/account/login";
		RequestMap data = buildBaseParams();
		data.put("account", account);
		data.put("password", pwd);
		data.put("type", type);
		ApiClient.getInstance().post(url, data, httpListener);
	}

	/**
	 * Puts the avatar File into the RequestMap and sends it through upload with fileKey "avatar".
	 * Any url param with that key is dropped before the body is signed and posted.
	 */
	public static <T> void bindPhone(String phone, String code, String nickname, File file, BaseHttpListener<T> httpListener) {
		String url = "http://www.api-host.example/v1/account/bindphone";
		RequestMap data = buildCommonParams();
		data.put("phone", phone);
		data.put("code", code);
		data.put("uname", nickname);
		data.put("avatar", file);
		ApiClient.getInstance().upload("avatar", url, data, httpListener);
	}

	/**
	 * Takes uid and token from the caller instead of loginInfo and puts them on top of the base
	 * params.
	 */
	public static <T> void autoLogin(String uid, String sessionToken, JsonHttpListener<T> httpListener) {
		String url = "http://www.api-host.example/v1/account/autologin";
		RequestMap data = buildBaseParams();
		data.put("session_token", sessionToken);
		data.put("uid", uid);
		ApiClient.getInstance().post(url, data, httpListener);
	}

	public static <T> void sendSmsCode(String phone, String type, JsonHttpListener<T> httpListener) {
		String url = "http://www.api-host.example/v1/account/getsmscode";
		RequestMap data = buildBaseParams();
		data.put("phone", phone);
		data.put("type", type);
		ApiClient.getInstance().post(url, data, httpListener);
	}

	/**
	 * The body carries phone, password and SMS code on base params; resetPassword below follows
	 * the same shape and adds passwordrepeat.
	 */
	public static <T> void register(String phone, String code, String pwd, JsonHttpListener<T> httpListener) {
		String url = "https://www.api-host.example/v1/account/regist";
		RequestMap data = buildBaseParams();
		data.put("phone", phone);
		data.put("password", pwd);
		data.put("code", code);
		ApiClient.getInstance().post(url, data, httpListener);
	}

	public static <T> void resetPassword(String phone, String code, String newPassword, String repeatPassword, JsonHttpListener<T> httpListener) {
		String url = "https://www.api-host.example/v1/account/resetpass";
		RequestMap data = buildBaseParams();
		data.put("phone", phone);
		data.put("password", newPassword);
		data.put("passwordrepeat", repeatPassword);
		data.put("code", code);
		ApiClient.getInstance().post(url, data, httpListener);
	}


	/**
	 * Base URLs that end in "?" take the query string directly. URLs that already carry a
	 * parameter, as in getHomeByPrice below, join it with "&".
	 */
	public static void getHomeNew(BaseHttpListener httpListener) {
		String apiUrl = "http://www.api-host.example/v1/homepage/indexnew?";
		apiUrl += buildQueryString();
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static void getHomeHot(BaseHttpListener httpListener) {
		String apiUrl = "http://www.api-host.example/v1/homepage/hot?";
		apiUrl += buildQueryString();
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static void getHomeLatest(BaseHttpListener httpListener) {
		String apiUrl = "http://www.api-host.example/v1/homepage/latest?";
		apiUrl += buildQueryString();
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static void getHomeByPrice(String sort, BaseHttpListener httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/homepage/price?sort=%1$s", sort);
		apiUrl += ("&" + buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static void getCategoryPage(String categoryId, BaseHttpListener httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/category/syzq?page=%1$s", categoryId);
		apiUrl += ("&" + buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static void getHomeFeatured(String page, BaseHttpListener httpListener) {
		String url = String.format("http://www.api-host.example/v1/homepage/zxjx?page=%s", page);
		url += ("&" + buildQueryString());
		ApiClient.getInstance().get(url, httpListener);
	}

	public static void getCategoryList(BaseHttpListener httpListener) {
		String url = "http://www.api-host.example/v1/category/categoryslist?";
		url += buildQueryString();
		ApiClient.getInstance().get(url, httpListener);
	}

	public static void getCollection(BaseHttpListener httpListener) {
		String url = "http://www.api-host.example/v1/user/collection?";
		url += buildQueryString();
		ApiClient.getInstance().get(url, httpListener);
	}

	/**
	 * Only forwards to requestGoodsCollection, so both send the bracketed g_id.
	 */
	public static void collectGoods(String goodsId, BaseHttpListener httpListener) {
		requestGoodsCollection(goodsId, httpListener);
	}

	public static void getGoodsList(String categoryId, String page, BaseHttpListener httpListener) {
		// Page size is fixed at 20, and the query string is the fourth format argument, so no
		// separate "&" is appended afterwards.
		String apiUrl = String.format("http://www.api-host.example/v1/category/goodslist?c_id=%1$s&page=%2$s&size=%3$s&%4$s", categoryId,page, 20, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static void getGoodsPeriodInfo(String goodsId, String period, BaseHttpListener httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/goods/periodzjxx?g_id=%s&period=%s", goodsId, period);
		apiUrl += ("&" + buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	/**
	 * Only returns the URL; no request is made. Signing happens inside ApiClient's GET path, so
	 * the returned URL is unsigned.
	 */
	public static String getDuibaLoginUrl(){

		String apiUrl = "http://www.api-host.example/Duiba/getLoginUrl?";
		apiUrl += buildQueryString();
		return apiUrl;
	}

	public static <T> void getGoodsIndex(String goodsId, String period, BaseHttpListener<T> httpListener) {
		// An empty or null period is sent as "period=" with no value rather than left out.
		String apiUrl = String.format("http://www.api-host.example/v1/goods/index?period=%s&g_id=%s&%s", (TextUtils.isEmpty(period) ? "" : period), goodsId, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getGoodsPeriods(String goodsId, int page, BaseHttpListener<T> httpListener) {
		// Locale.CHINA fixes how %d renders page and size, so the digits do not depend on the
		// device locale.
		String apiUrl = String.format(Locale.CHINA, "http://www.api-host.example/v1/goods/wqjx?g_id=%s&page=%d&size=%d&%s", goodsId, page, 20, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	/**
	 * Types 1 and 2 call goodsbask/index with that type, and a null goodsId is sent as an empty
	 * g_id. Type 3 calls goodsbask/my and ignores goodsId. Any other type leaves apiUrl empty, and
	 * that empty string is still handed to ApiClient.get and its URL check.
	 */
	public static <T> void getGoodsBaskList(int baskType, String goodsId, int page, BaseHttpListener<T> httpListener) {
		String apiUrl = "";
		switch (baskType) {
			case 1:
			case 2:
				goodsId = (goodsId == null) ? "" : goodsId;
				apiUrl = String.format(Locale.CHINA, "http://www.api-host.example/v1/goodsbask/index?type=%d&g_id=%s&page=%d&size=%d&%s", baskType, goodsId, page, 20, buildQueryString());
				break;
			case 3:
				apiUrl = String.format(Locale.CHINA, "http://www.api-host.example/v1/goodsbask/my?page=%d&size=%d&%s", page, 20, buildQueryString());
				break;
		}
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getBuyRecords(String goodsId, String period, int page, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format(Locale.CHINA, "http://www.api-host.example/v1/goods/buyrecord?g_id=%s&period=%s&page=%d&size=%d&%s", goodsId, period, page, 20, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getPeriodResult(String period, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/goods/periodkj?period=%s&%s", period, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	/**
	 * All address fields go into the GET query in the order of the format string. isDefault is
	 * sent as isdef, and the three codes as province_code, city_code and area_code.
	 */
	public static <T> void saveUserAddress(String id, String name, String phone, String province, String city, String area, String town, String detail,String isDefault, String provinceCode, String cityCode, String areaCode, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/user/upaddress?id=%s&name=%s&phone=%s&province=%s&city=%s&area=%s&town=%s&detail=%s&isdef=%s&province_code=%s&city_code=%s&area_code=%s&%s", id, name, phone, province, city, area, town, detail, isDefault, provinceCode , cityCode, areaCode, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void deleteUserAddress(String id, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/user/deluseraddress?id=%s&%s", id, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}




	/**
	 * Sends no common parameters; ApiClient only signs the bare URL before the GET.
	 */
	public static void getUsableChannels(BaseHttpListener httpListener) {
		String url = "http://www.api-host.example/sdk/pay/usableChannel";
		ApiClient.getInstance().get(url, httpListener);
	}

	/**
	 * amount + "" gives Java's float text, so 9.9f becomes "9.9" and 10f becomes "10.0". type is 1
	 * here and 2 in createMultiPayment, which also sends a buylist.
	 */
	public static void createPayment(float amount, String channel, BaseHttpListener httpListener) {
		String url = "http://www.api-host.example/sdk/pay/create";
		RequestMap data = buildCommonParams();
		data.put("price", amount + "");
		data.put("payChannel", channel);
		data.put("type", 1);
		ApiClient.getInstance().post(url, data, httpListener);
	}

	/**
	 * Both order lookups post the caller's payHash under the key orderId.
	 */
	public static <T> void getMultiOrderGoods(String payHash, BaseHttpListener httpListener) {
		String url = "http://www.api-host.example/sdk/order/mutiorderGoods";
		RequestMap data = buildCommonParams();
		data.put("orderId", payHash);
		ApiClient.getInstance().post(url, data, httpListener);
	}

	public static <T> void getOrderGoods(String payHash, BaseHttpListener httpListener) {
		String url = "http://www.api-host.example/sdk/order/orderGoods";
		RequestMap data = buildCommonParams();
		data.put("orderId", payHash);
		ApiClient.getInstance().post(url, data, httpListener);
	}


	/**
	 * The buy list is passed as one preformatted string under buylist, the same key multiBuy and
	 * createMultiPayment use.
	 */
	public static <T> void checkBuyLimit(String goodsJsons, BaseHttpListener httpListener) {
		String url = "http://www.api-host.example/v1/code/limit";
		RequestMap data = buildCommonParams();
		data.put("buylist", goodsJsons);
		ApiClient.getInstance().post(url, data, httpListener);
	}

	public static <T> void multiBuy(String goodsJsonList, BaseHttpListener httpListener) {
		String url = "http://www.api-host.example/sdk/pay/mutibuy";
		RequestMap data = buildCommonParams();
		data.put("buylist", goodsJsonList);
		ApiClient.getInstance().post(url, data, httpListener);
	}


	public static <T> void createMultiPayment(String money, String channel, String goodsJsonList, BaseHttpListener httpListener) {
		String url = "http://www.api-host.example/sdk/pay/muticreate";
		RequestMap data = buildCommonParams();
		// money is already a String, so + "" only changes a null into the text "null".
		data.put("price", money + "");
		data.put("payChannel", channel);
		data.put("type", 2);
		data.put("buylist", goodsJsonList);
		ApiClient.getInstance().post(url, data, httpListener);
	}

	public static <T> void getJoinRecords(String page, String type, BaseHttpListener<T> httpListener) {
		// The type argument is sent as status.
		String apiUrl = String.format("http://www.api-host.example/v1/record/joinRecord?status=%s&page=%s&%s", type, page, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	/**
	 * Same endpoint as getJoinRecords. Passing uid to buildQueryString swaps in that user's id,
	 * while the logged-in session token still goes along.
	 */
	public static <T> void getUserJoinRecords(String uid, String page, String type, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/record/joinRecord?status=%s&page=%s&%s", type, page, buildQueryString(uid));
		ApiClient.getInstance().get(apiUrl, httpListener);
	}


	public static <T> void getWinRecords(String page, String size, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/record/winRecord?page=%s&size=%s&%s", page, size, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getUserWinRecords(String uid, String page, String size, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/record/winRecord?page=%s&size=%s&%s", page, size, buildQueryString(uid));
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getLotteryCode(String goodsId, String period, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/code/get?g_id=%s&period=%s&%s", goodsId, period, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getUserLotteryCode(String uid, String goodsId, String period, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/code/get?g_id=%s&period=%s&%s", goodsId, period, buildQueryString(uid));
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	/**
	 * upload removes the url param whose key equals fileKey, so both names are kept the same, here
	 * "avatar".
	 */
	public static <T> void uploadAvatar(File file, BaseHttpListener<T> httpListener) {
		String apiUrl = "http://www.api-host.example/v1/user/upuseravatar";
		RequestMap data = buildCommonParams();
		data.put("avatar", file);
		ApiClient.getInstance().upload("avatar", apiUrl, data, httpListener);
	}

	/**
	 * The nickname travels in the GET query as uname, not in a POST body.
	 */
	public static <T> void updateUserInfo(String nickname, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/user/upuserinfo?uname=%s&%s", nickname, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getVersionUpdate(BaseHttpListener<T> httpListener){
		String apiUrl = "http://www.api-host.example/system/updateVersions?";
		apiUrl += buildQueryString();
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void sendFeedback(String phone, String content, BaseHttpListener<T> httpListener) {
		String apiUrl = "http://www.api-host.example/system/feedback";
		RequestMap data = buildCommonParams();
		data.put("contact", phone);
		data.put("content", content);
		ApiClient.getInstance().post(apiUrl, data, httpListener);
	}

	public static <T> void confirmAddress(String address_id, String goodsId, String period, BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/v1/record/confirmAddress?address_id=%s&g_id=%s&period=%s&%s", address_id, goodsId, period, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getWinNotice(BaseHttpListener<T> httpListener) {
		// format with no arguments returns the text unchanged, so the URL ends in "?" and takes
		// the query string directly.
		String apiUrl = String.format("http://www.api-host.example/v1/user/winnotice?");
		apiUrl += buildQueryString();
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getSystemVariables(BaseHttpListener<T> httpListener) {
		String apiUrl = String.format("http://www.api-host.example/system/variable?");
		apiUrl += buildQueryString();
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	/**
	 * Same pattern as uploadAvatar, with the key "upload" for both the file entry and fileKey.
	 */
	public static <T> void uploadImage(File file, BaseHttpListener<T> httpListener) {
		String apiUrl = "http://www.api-host.example/system/uploadimage";
		RequestMap data = buildCommonParams();
		data.put("upload", file);
		ApiClient.getInstance().upload("upload", apiUrl, data, httpListener);
	}

	/**
	 * Goes through upload, which signs and posts the body, though no File is added. imgs is a
	 * plain string, and the empty fileKey removes no named param.
	 */
	public static <T> void publishBask(String content, String goodsId, String period, String imgs, BaseHttpListener<T> httpListener) {
		String apiUrl = "http://www.api-host.example/v1/goodsbask/add";
		RequestMap data = buildCommonParams();
		data.put("content", content);
		data.put("g_id", goodsId);
		data.put("period", period);
		data.put("imgs", imgs);
		ApiClient.getInstance().upload("", apiUrl, data, httpListener);
	}

	public static <T> void getRankProcess(BaseHttpListener<T> httpListener) {
		String apiUrl = String.format(Locale.CHINA, "http://www.api-host.example/v1/rank/process?%s", buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getRankBestSale(BaseHttpListener<T> httpListener) {
		String apiUrl = String.format(Locale.CHINA, "http://www.api-host.example/v1/rank/bestsale?%s", buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getRankTopMan(BaseHttpListener<T> httpListener) {
		String apiUrl = String.format(Locale.CHINA, "http://www.api-host.example/v1/rank/topman?%s", buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void requestGoodsCollection(String goodsId, BaseHttpListener<T> httpListener) {
		// The goods id is wrapped in square brackets, so id 7 is sent as g_id=[7].
		String apiUrl = String.format(Locale.CHINA, "http://www.api-host.example/v1/goods/collection?g_id=[%s]&%s", goodsId, buildQueryString());
		ApiClient.getInstance().get(apiUrl, httpListener);
	}

	public static <T> void getUserGold(BaseHttpListener<T> httpListener) {
		String url = "http://www.api-host.example/v1/account/getUserGold?";
		url += buildQueryString();
		ApiClient.getInstance().get(url, httpListener);
	}

	public static <T> void getProvinces(BaseHttpListener<T> httpListener){
		String url = "http://www.api-host.example/system/getprovinces?";
		url += buildQueryString();
		ApiClient.getInstance().get(url, httpListener);
	}

	/**
	 * getCities, getAreas and getTowns share one shape: the parent id goes in as id, followed by
	 * the query string.
	 */
	public static <T> void getCities(String id, BaseHttpListener<T> httpListener){
		String url = String.format("http://www.api-host.example/system/getcity?id=%s&%s", id, buildQueryString());
		ApiClient.getInstance().get(url, httpListener);
	}

	public static <T> void getAreas(String id, BaseHttpListener<T> httpListener){
		String url = String.format("http://www.api-host.example/system/getarea?id=%s&%s", id, buildQueryString());
		ApiClient.getInstance().get(url, httpListener);
	}

	public static <T> void getTowns(String id, BaseHttpListener<T> httpListener){
		String url = String.format("http://www.api-host.example/system/gettown?id=%s&%s", id, buildQueryString());
		ApiClient.getInstance().get(url, httpListener);
	}

	public static <T> void getUserAddresses(BaseHttpListener httpListener){
		String url = "http://www.api-host.example/v1/user/getaddress?";
		url += buildQueryString();
		ApiClient.getInstance().get(url, httpListener);
	}
}
