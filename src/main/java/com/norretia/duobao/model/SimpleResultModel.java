/*
 * Holds a single text result, null until setResult is called.
 */
package com.norretia.duobao.model;

/**
 * 处理结果
 */
public class SimpleResultModel {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
