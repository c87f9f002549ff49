/*
 * Applies a fetched gold balance to a MineFragment: the value goes into AppState.loginInfo, into
 * the login prefs under "login_info_balance", and into tvBalance through the fragment's formatting
 * helpers. A response without data changes nothing.
 */
package com.norretia.duobao.ui;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.model.UserGoldModel;

class UserGoldListener extends JsonHttpListener<UserGoldModel> {
    final MineFragment mineFragment;

    UserGoldListener(MineFragment fragment) {
        mineFragment = fragment;
    }

    @Override
    protected void onSuccess(UserGoldModel response) {
        handleGoldResponse(response);
    }

    protected void handleGoldResponse(UserGoldModel model) {
        if (model.getData() != null) {
            AppState.loginInfo.setBalance(model.getData().getGold());
            mineFragment.loginStorage.putString("login_info_balance",
                    model.getData().getGold());

            mineFragment.tvBalance.setText(mineFragment
                    .formatBalanceSpan(mineFragment.formatBalanceText(model
                            .getData().getGold())));
        }
    }
}
