package com.norretia.agent.dto;

/**
 * A titled key/value entry carried in ResponseDto's item list; every field may be null.
 */
public class ItemDto {

    private String title;
    private String key;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
