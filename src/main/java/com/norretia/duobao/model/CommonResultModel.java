package com.norretia.duobao.model;

/**
 * Reply whose data carries nothing the app reads.
 */
public class CommonResultModel extends BaseModel<Object> {
}
