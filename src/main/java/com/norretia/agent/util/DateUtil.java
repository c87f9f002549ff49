/*
 * Offers shared date and date-time formatters and a method that formats the current day as
 * year-month-day.
 */
package com.norretia.agent.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    @SuppressLint("SimpleDateFormat")
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @SuppressLint("SimpleDateFormat")
    public final static  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        // A new formatter is built on each call, so calls share no formatter state; it uses the
        // device's default time zone.
        SimpleDateFormat sdf   =   new   SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }
}
