/*
 * A reply whose code was never filled keeps the int default 0, so isSuccess is false for it. Only
 * exactly 200 passes; 201, for example, fails.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * Envelope of every reply: code and msg. A reply counts as a success when code is 200.
 */
public class Model implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
