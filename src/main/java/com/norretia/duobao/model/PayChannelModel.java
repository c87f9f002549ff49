/*
 * Describes one payment channel and is Serializable, so a list of channels can be put in an Intent
 * or Bundle. All four values are Strings that start null.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 支付渠道；index 为排序用的数字字符串
 */
public class PayChannelModel implements Serializable {
    private String paychannel;
    private String name;
    private String img;
    /**
     * Compared as text, "10" sorts before "9", so order by its parsed value.
     */
    private String index;

    public String getPaychannel() {
        return paychannel;
    }

    public void setPaychannel(String paychannel) {
        this.paychannel = paychannel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
