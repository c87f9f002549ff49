package com.norretia.agent.dto;

import java.util.List;

/**
 * Holds a date and an item list; the items can be set but are not read back here.
 */
public class ResponseDto {
    private String date;
    private List<ItemDto> items;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItems(List<ItemDto> items) {
        this.items = items;
    }
}
