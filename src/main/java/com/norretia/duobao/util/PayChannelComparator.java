/*
 * Orders PayChannelModel items by their index strings read as integers, smallest first.
 * sortByIndex sorts the given list in place and returns that same list.
 */
package com.norretia.duobao.util;

import android.text.TextUtils;

import com.norretia.duobao.model.PayChannelModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PayChannelComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {

        // Any element that is not a PayChannelModel throws ClassCastException.
        PayChannelModel left = (PayChannelModel)lhs;
        PayChannelModel right = (PayChannelModel)rhs;
        // Indexes are compared as numbers, so "2" sorts before "10". If either index is empty the
        // pair counts as equal. A non-numeric index throws NumberFormatException.
        if (!TextUtils.isEmpty(left.getIndex()) && !TextUtils.isEmpty(right.getIndex())) {
            //由小到大排序
            return Integer.compare(Integer.parseInt(left.getIndex()), Integer.parseInt(right.getIndex()));
        }

        return 0;
    }

    /**
     * 排序方法
     * @param payChannelList
     * @return
     */
    public static List<PayChannelModel> sortByIndex(List<PayChannelModel> payChannelList) {
        // Collections.sort is stable, so channels with equal or empty indexes keep their relative
        // order.
        Collections.sort(payChannelList, new PayChannelComparator());
        return payChannelList;
    }
}
