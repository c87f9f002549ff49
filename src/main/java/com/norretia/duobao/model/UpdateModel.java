package com.norretia.duobao.model;

/**
 * 版本更新
 */
public class UpdateModel extends BaseModel<UpdateInfoModel> {
}
