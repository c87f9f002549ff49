/*
 * Describes one payment option by icon URL, display name and an extra info string, all of them
 * public and also reachable through getters and setters.
 */
package com.norretia.duobao.model;

public class PayWayModel {

    public String mPayWayIconUrl;
    public String mPayWayName;
    public String mPayWayAddInfo;

    /**
     * Its arguments go in the order icon URL, name, extra info. The assignments run in a different
     * order, but each argument still lands in its matching field.
     */
    public PayWayModel(String mPayWayIconUrl, String mPayWayName, String mPayWayAddInfo) {
        this.mPayWayIconUrl = mPayWayIconUrl;
        this.mPayWayAddInfo = mPayWayAddInfo;
        this.mPayWayName = mPayWayName;
    }


    public String getmPayWayAddInfo() {
        return mPayWayAddInfo;
    }

    public void setmPayWayAddInfo(String mPayWayAddInfo) {
        this.mPayWayAddInfo = mPayWayAddInfo;
    }

    public String getmPayWayIconUrl() {
        return mPayWayIconUrl;
    }

    public void setmPayWayIconUrl(String mPayWayIconUrl) {
        this.mPayWayIconUrl = mPayWayIconUrl;
    }

    public String getmPayWayName() {
        return mPayWayName;
    }

    public void setmPayWayName(String mPayWayName) {
        this.mPayWayName = mPayWayName;
    }
}
