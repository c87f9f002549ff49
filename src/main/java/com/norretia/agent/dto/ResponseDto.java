package com.norretia.agent.dto;

import java.util.List;

/**
 * Holds a response code and an item list; the items can be set but are not read back here.
 */
public class ResponseDto {
    private String code;
    private List<ItemDto> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setItems(List<ItemDto> items) {
        this.items = items;
    }
}
