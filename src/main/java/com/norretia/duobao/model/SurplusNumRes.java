/*
 * A response holding an int code and a nested SurplusNumData with name, nameCode and a surplusNum
 * kept as a string; the outer class is Serializable.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

public class SurplusNumRes implements Serializable {
    private int code;
    private SurplusNumData surplusNumData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SurplusNumData getSurplusNumData() {
        return surplusNumData;
    }

    public void setSurplusNumData(SurplusNumData surplusNumData) {
        this.surplusNumData = surplusNumData;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing SurplusNumRes.
     * surplusNum stays a String, and no parsing happens here.
     */
    public class SurplusNumData {
        private String name;
        private String nameCode;
        private String surplusNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameCode() {
            return nameCode;
        }

        public void setNameCode(String nameCode) {
            this.nameCode = nameCode;
        }

        public String getSurplusNum() {
            return surplusNum;
        }

        public void setSurplusNum(String surplusNum) {
            this.surplusNum = surplusNum;
        }
    }

}
