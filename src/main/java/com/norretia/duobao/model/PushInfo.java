/*
 * Holds one push message's texts and ids, all as Strings, and is Serializable, so it can be put
 * into an Intent as an extra. Every field starts null, and the setters accept any value, null
 * included.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushInfo implements Serializable {
    private String title;
    private String desc;
    private String goodsId;
    private String messageId;
    private String taskId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
