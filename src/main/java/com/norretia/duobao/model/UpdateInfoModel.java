/*
 * A bean for update details: a description array, a version string and a download URL string, with
 * accessors and no parsing or version comparison.
 */
package com.norretia.duobao.model;

public class UpdateInfoModel {

    public String[] maxdesc;
    public String maxversion;
    public String maxdownloadurl;

    public String getMaxversion() {
        return maxversion;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public String[] getMaxdesc() {
        return maxdesc;
    }

    /**
     * This stores the given array reference itself, so later changes to that array show through
     * getMaxdesc.
     */
    public void setMaxdesc(String[] maxdesc) {
        this.maxdesc = maxdesc;
    }

    public String getMaxdownloadurl() {
        return maxdownloadurl;
    }

    public void setMaxdownloadurl(String maxdownloadurl) {
        this.maxdownloadurl = maxdownloadurl;
    }
}
