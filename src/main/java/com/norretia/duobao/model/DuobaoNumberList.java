/*
 * The class never splits codes; callers get the comma-separated string exactly as stored.
 */
package com.norretia.duobao.model;

/**
 * 夺宝号码，逗号分隔
 */
public class DuobaoNumberList {
    private String codes;

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }
}
