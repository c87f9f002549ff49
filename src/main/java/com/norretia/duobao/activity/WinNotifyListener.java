/*
 * Shows one WinNotifyDialog per entry in the win notification response on MainActivity, only when
 * the response is non-null with code 200.
 */
package com.norretia.duobao.activity;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.model.WinNotityModel;
import com.norretia.duobao.widgets.dialog.WinNotifyDialog;

class WinNotifyListener extends JsonHttpListener<WinNotityModel> {


    final MainActivity activity;

    WinNotifyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(WinNotityModel object) {
        showWinNotifications(object);
    }

    protected void showWinNotifications(WinNotityModel response) {

        if (response != null) {
            if (response.getCode() == 200) {
                // An empty data list shows no dialog. Several entries open several dialogs one
                // after another, all stacked at once.
                for (int i = 0; i < response.getData().size(); i++) {
                    WinNotifyDialog dialog = new WinNotifyDialog(activity, response.getData().get(i));
                    dialog.show();
                }
            }
        }
    }
}
