/*
 * Reply carrying the user's gold as a String inside the inner UserGoldData, which needs an
 * enclosing instance.
 */
package com.norretia.duobao.model;

/**
 * 用户余额
 */
public class UserGoldModel extends BaseModel<UserGoldModel.UserGoldData> {

    public class UserGoldData {
        private String gold;

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }
}
