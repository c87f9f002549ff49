/*
 * A mutable bean for one line of the shopping list. It holds how many times the item is taken, the
 * checked, 10-category and editable flags, three free extra values and the goods it refers to. All
 * fields are public, so the getters and setters are only one way to reach the same state. It
 * implements Serializable, but Java serialization of an instance succeeds only if goods is null or
 * its class is serializable too.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 夺宝车的明细信息
 *
 */
public class ShoppingListModel implements Serializable {

    public ShoppingListModel() {
    }

    /**
     * Arguments are positional, and isCheck comes before is10Category, unlike the field order
     * below. goodsInfo is stored in goods as the same reference, with no null check.
     */
    public ShoppingListModel(int number, boolean isCheck, boolean is10Category,
                             boolean isEditable, String extra1, String extra2, int extra3,
                             GoodsBaseModel goodsInfo) {
        super();
        this.number = number;
        this.isCheck = isCheck;
        this.is10Category = is10Category;
        this.isEditable = isEditable;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.goods = goodsInfo;
    }

    // 产品倍数
    public int number;
    // 产品属于哪个类别，true表时属于10元专区的商品
    public boolean is10Category;
    // 是否被选中
    public boolean isCheck;
    // 是否可以进入编辑模式
    public boolean isEditable;
    //额外数据
    public String extra1;
    //额外数据
    public String extra2;
    //额外数据
    public int extra3;
    //商品基本信息
    public GoodsBaseModel goods;

    public int getNumber() {
        return number;
    }

    /**
     * Any int is stored, including zero or a negative value, because no bound is checked here.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public boolean is10Category() {
        return is10Category;
    }

    public void setIs10Category(boolean is10Category) {
        this.is10Category = is10Category;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public GoodsBaseModel getGoods() {
        return goods;
    }

    public void setGoods(GoodsBaseModel goods) {
        this.goods = goods;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public int getExtra3() {
        return extra3;
    }

    public void setExtra3(int extra3) {
        this.extra3 = extra3;
    }

}
