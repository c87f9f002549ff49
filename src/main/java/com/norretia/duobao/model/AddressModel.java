/*
 * Plain address record with one getter and setter per field and no checks, so any field may be
 * null. It implements Serializable, so the whole object, isSelected included, can be written with
 * Java serialization.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressModel implements Serializable {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String town;
    private String detail;
    /**
     * The default-address flag is held as a String, so callers compare string values, not a
     * boolean.
     */
    private String isdef;
    /**
     * Selection state is kept on the address itself. It is not transient, so it is serialized with
     * the rest; its setter is named setIsSelected while the getter is isSelected.
     */
    private boolean isSelected;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIsdef() {
        return isdef;
    }

    public void setIsdef(String isdef) {
        this.isdef = isdef;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
