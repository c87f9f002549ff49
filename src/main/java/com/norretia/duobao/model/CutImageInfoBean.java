/*
 * Crop result: a rectangle given as int x, y, width and height, plus the cutPath string. Plain
 * getters and setters do no validation, so zero or negative sizes pass through, and unset ints
 * stay 0.
 */
package com.norretia.duobao.model;

/**
 * 头像裁剪结果
 */
public class CutImageInfoBean {
    private int x;
    private int y;
    private int width;
    private int height;
    private String cutPath;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }
}
