package com.norretia.duobao.model;

/**
 * 收藏的商品; all its fields come from GoodsBaseModel.
 */
public class CollectionInfo extends GoodsBaseModel {
}
