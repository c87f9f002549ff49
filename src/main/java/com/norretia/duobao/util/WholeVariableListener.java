/*
 * Copies server-wide variables into the owner's wholeVariablePrefs when the system-variables
 * request returns code 200 with data.
 */
package com.norretia.duobao.util;

import android.text.TextUtils;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.model.WholeVariableModel;

class WholeVariableListener extends JsonHttpListener<WholeVariableModel> {
    final SessionManager owner;
    
    WholeVariableListener(SessionManager sessionManager) {
        owner = sessionManager;
    }

    @Override
    protected void onSuccess(WholeVariableModel object) {
        handleWholeVariables(object);
    }
    
    protected void handleWholeVariables(WholeVariableModel wholeVariableModel) {
        if (wholeVariableModel != null && wholeVariableModel.getCode() == 200 && wholeVariableModel.getData() != null) {
            owner.wholeVariablePrefs.putString("whole_variable_goods_bask_award", wholeVariableModel.getData().getGoods_bask_award());
            // The registration reward keys are written only when the open flag is non-blank;
            // otherwise the earlier saved values stay. The amount gets a yuan sign and ".00", so
            // "5" becomes "￥5.00", and a null description or amount is stored as an empty string.
            if (wholeVariableModel.getData().getRegist_reward_gold_open() != null
                    && !TextUtils.isEmpty(wholeVariableModel.getData().getRegist_reward_gold_open().trim())) {
                owner.wholeVariablePrefs.putString("whole_variable_regist_reward_gold_open",
                        wholeVariableModel.getData().getRegist_reward_gold_open().trim());
                String desc = wholeVariableModel.getData().getRegist_reward_gold_desc();
                String num = wholeVariableModel.getData().getRegist_reward_gold_num();
                owner.wholeVariablePrefs.putString("whole_variable_regist_reward_gold_desc",
                        desc == null ? "" : desc.trim());
                owner.wholeVariablePrefs.putString("whole_variable_regist_reward_gold_num",
                        num == null ? "" : "￥" + num.trim() + ".00");
            }
        }
    }
}
