/*
 * Binds BaseModel's payload type to OrderModel and adds nothing of its own.
 */
package com.norretia.duobao.model;

public class OrderResponseModel extends BaseModel<OrderModel> {

}
