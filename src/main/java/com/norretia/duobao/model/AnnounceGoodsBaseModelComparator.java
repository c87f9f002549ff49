/*
 * Orders AnnounceGoodsBaseModel items by status parsed as an integer, ascending. For example, "3"
 * against "999" gives -996, so the drawn item comes first.
 */
package com.norretia.duobao.model;

import java.util.Comparator;

public class AnnounceGoodsBaseModelComparator implements Comparator<AnnounceGoodsBaseModel> {

    @Override
    public int compare(AnnounceGoodsBaseModel lhs, AnnounceGoodsBaseModel rhs) {
        int lstatus = 0;
        int rstatus = 0;

        if (lhs != null) {
            if (lhs.getStatus() != null && rhs != null) {
                try {
                    lstatus = Integer.parseInt(lhs.getStatus());
                    rstatus = Integer.parseInt(rhs.getStatus());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return (lstatus - rstatus);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
