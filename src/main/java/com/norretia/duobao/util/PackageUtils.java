/*
 * Queries the package manager, without throwing, for the package name inside an APK file and for
 * whether a package is installed. Both methods share a helper that treats null or "" as empty
 * input.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 包管理工具类
 *
 */
public class PackageUtils {

    /**
     * 判断自定义对象是否为空
     */
    private static boolean isEmpty(Object obj) {
        // equals("") is true only for an empty String, so any other object, even one whose text is
        // empty, counts as non-empty.
        if (obj == null || obj.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 获取文件包名
     *
     * @param fileName
     *            安装包文件路径
     * @return 安装包包名
     */
    public static String getArchivePackageName(Context context, String fileName) {
        // A null context or an empty path gives null. An APK the package manager cannot parse
        // gives "" instead, so callers can tell the two cases apart.
        if (context == null || isEmpty(fileName)) {
            return null;
        }
        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo = manager.getPackageArchiveInfo(fileName,
                PackageManager.GET_ACTIVITIES);
        String packageName = "";
        if (packageInfo != null) {
            packageName = packageInfo.packageName;
        }
        return packageName;
    }

    /**
     * 判断软件包是否已安装
     *
     * @param packageName
     *            软件包名
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || isEmpty(packageName)) {
            return false;
        }
        boolean bInstalled = false;
        // getPackageInfo throws NameNotFoundException for a package that is not installed; that
        // case is reported as false.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                bInstalled = false;
            } else {
                bInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            bInstalled = false;
        }
        return bInstalled;
    }
}
