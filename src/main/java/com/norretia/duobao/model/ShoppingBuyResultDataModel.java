/*
 * Splits the result of a purchase into two lists of ShoppingResultModel, failed and success. It
 * implements Serializable, and each list is null until its setter runs.
 */
package com.norretia.duobao.model;

import java.io.Serializable;
import java.util.List;

public class ShoppingBuyResultDataModel implements Serializable{

    private List<ShoppingResultModel> failed;
    private List<ShoppingResultModel> success;

    public List<ShoppingResultModel> getFailed() {
        return failed;
    }

    public void setFailed(List<ShoppingResultModel> failed) {
        this.failed = failed;
    }

    public List<ShoppingResultModel> getSuccess() {
        return success;
    }

    public void setSuccess(List<ShoppingResultModel> success) {
        this.success = success;
    }
}
