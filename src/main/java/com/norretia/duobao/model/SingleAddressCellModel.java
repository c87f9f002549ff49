/*
 * Pairs an id with a name. Both are Strings, so ids are compared as text rather than as numbers.
 */
package com.norretia.duobao.model;

/**
 * 省市区街道列表中的一项
 */
public class SingleAddressCellModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
