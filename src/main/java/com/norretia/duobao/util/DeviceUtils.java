/*
 * Derives device identifiers from the "device_id.xml" preferences, an external file and system
 * IDs. The constructor sets deviceId from the stored "device_id" value if there is one. Otherwise
 * it builds a name-based UUID from ANDROID_ID, or from the IMEI for one excluded ANDROID_ID value,
 * or a random UUID, and saves it. getDeviceUuid then returns a second identifier, looking in a
 * static cache, then the "device_uuid" preference, then an external "unique" file. Only when all
 * are empty does it hash deviceId, IMEI and Android ID, and it saves the result to both stores.
 * DuoBaoApplication.appContext must be set before the first getInstance call.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norretia.duobao.DuoBaoApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUtils {
	private static DeviceUtils instance;
	
	private Context context;

	protected UUID deviceId;
	// 缓存的设备唯一标识符
	private static String cachedUuid = "";
	
	/**
	 * 获取该类的一个实例
	 * @return
	 */
	public static DeviceUtils getInstance() {
		// The instance is created lazily on the first call, with no locking.
		if(instance == null) {
			instance = new DeviceUtils();
		}
		return instance;
	}
	
	public DeviceUtils() {
		this.context = DuoBaoApplication.appContext;
        if (deviceId == null) {
            synchronized(DeviceUtils.class) {
                if (deviceId == null) {
                	//读取了已存的设备号，用存的设备号来生成deviceId
                    final SharedPreferences prefs = context.getSharedPreferences(
                            "device_id.xml", Context.MODE_PRIVATE);
                    final String id = prefs.getString("device_id", null);

                    // A stored id is reused, so deviceId stays the same across launches once
                    // saved. UUID.fromString throws IllegalArgumentException if the stored text is
                    // not a UUID.
                    if (id != null) {
                        // 已经生成，则直接从preferenc中取出
                        deviceId = UUID.fromString(id);
                    } else {
                    	//这里没有取到存的值，则deviceId用生成的值
                        final String androidId = Settings.Secure.getString(
                        		context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        try {
                            // The one listed ANDROID_ID value is not used as a seed; that case
                            // takes the IMEI path instead.
                            if (!"9774d56d682e549c".equals(androidId)) {
                                // nameUUIDFromBytes builds an MD5-based UUID, so the same
                                // ANDROID_ID always gives the same deviceId.
                                deviceId = UUID.nameUUIDFromBytes(androidId
                                        .getBytes("utf8"));
                            } else {
                                final String imei = getImei();
                                // A null IMEI gives a random UUID, which stays stable only because
                                // it is saved below.
                                deviceId = imei != null ? UUID
                                        .nameUUIDFromBytes(imei.getBytes("utf8"))
                                        : UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }

                        // 把生成的id保存到preference中
                        prefs.edit().putString("device_id", deviceId.toString()).commit();
                    }
                }
            }
        }
	}
	
	/**
	 * 生成设备唯一标识符（用非官方方法）
	 * @return
	 */
	public String getDeviceUuid() {
		String uuid = "";
		//1、已经读入到缓存里了，直接从缓存取
		if(!TextUtils.isEmpty(cachedUuid)) {
			uuid = cachedUuid;
		} else {
			//2、从内部文件里找是否存着上次写的设备唯一标识符
			SharedPreferences sp = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
			// Uses the same preferences file as the constructor but a separate key, "device_uuid".
			uuid = sp.getString("device_uuid","");
			
			//3、从外部文件目录找是否存在上次写的设备唯一标识符
			if(TextUtils.isEmpty(uuid)) {
				String packageName = context.getPackageName();
				// A value found only in the external file is returned without being copied into
				// the preference.
				uuid = FileIoUtils.readFromExternalFile(packageName, "unique");
				//内外部目录都没有读到之前写在那里的设备唯一标识符
				if(TextUtils.isEmpty(uuid)) {
					String imei = getImei();
					// String concatenation turns a null IMEI into the text "null". The MD5 result
					// is 32 lowercase hex characters.
					uuid = Md5Utils.md5(deviceId.toString() + imei + getAndroidId());
					//存唯一标识符到preference里
					sp.edit().putString("device_uuid", uuid).commit();
					//存唯一标识符到file里
					try {
						FileIoUtils.writeToExternalFile(packageName, "unique", uuid);
					} catch (IOException e) {
						// A failed external write is only logged. The preference copy is already
						// saved, so later calls find the value there.
						e.printStackTrace();
					}
				}
			}
		}
		return uuid;
	}
	
    public String getImei() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	// getDeviceId can return null. The constructor handles that by falling back to a random
    	// UUID.
    	return  tm.getDeviceId();
    }
	
	public String getAndroidId() {
		return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
}
