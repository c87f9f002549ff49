/*
 * A plain notification entry with public g_id, g_name and period strings and matching accessors;
 * WinNotityModel carries a list of these as its data.
 */
package com.norretia.duobao.model;

public class SingleWinNotifyModel {
    public String g_id;
    public String g_name;
    public String period;

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }
}
