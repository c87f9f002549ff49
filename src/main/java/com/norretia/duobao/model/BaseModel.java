/*
 * Generic reply wrapper that adds a payload of type T and the time string to Model's fields.
 * Subclasses fix T, as CommonResultModel does with Object.
 */
package com.norretia.duobao.model;

/**
 * Envelope with a typed data payload and the server time (Unix seconds, as a string).
 */
public class BaseModel<T> extends Model {

    private T data;
    private String time;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
