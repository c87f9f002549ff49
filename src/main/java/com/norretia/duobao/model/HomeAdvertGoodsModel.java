package com.norretia.duobao.model;

/**
 * 首页分类广告; no field of it is read.
 */
public class HomeAdvertGoodsModel {
}
