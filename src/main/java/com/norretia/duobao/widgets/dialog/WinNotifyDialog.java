/*
 * Tells the user about a win, naming the goods, and offers a button to confirm an address and a
 * close control. Each exit reports a stats code once. The buttons report their own codes in
 * onClick, and onStop reports the close code for any other dismissal, guarded by buttonReported.
 * The dialog registers itself with PageNavigator in onCreate and removes itself in onStop.
 */
package com.norretia.duobao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.activity.ManagerAddressActivity;
import com.norretia.duobao.model.SingleWinNotifyModel;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.StatsReporter;

public class WinNotifyDialog extends Dialog implements View.OnClickListener {

    private TextView nameView;
    private TextView confirmButton;
    private TextView closeView;
    private SingleWinNotifyModel winModel;
    private Context context;
    /** Set by either button, which reports its own code, so onStop does not report a close. */
    private boolean buttonReported;

    public WinNotifyDialog(Context context, SingleWinNotifyModel winModel) {
        super(context, R.style.Dialog_delete);
        this.winModel = winModel;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_win_notify_layout);
        nameView = (TextView) findViewById(R.id.win_notify_name);
        nameView.setText(winModel.getG_name());
        confirmButton = (TextView) findViewById(R.id.win_notify_button);
        closeView = (TextView) findViewById(R.id.win_notify_close);
        confirmButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Marks this dialog as the current page param; onStop removes it again.
        PageNavigator.updateCurrentParam("WinNotifyDialog");
    }

    @Override
    public void onClick(View v) {
        // Set before the switch so the onStop that follows dismiss sees it and reports nothing
        // more.
        buttonReported = true;
        switch (v.getId()) {
            case R.id.win_notify_close:
                StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
                PageNavigator.removeParam("WinNotifyDialog");
                dismiss();
                break;
            case R.id.win_notify_button:
                Intent intent = new Intent();
                // The extras carry the goods id, the period and a from-notify flag to the address
                // screen.
                intent.putExtra("confirm_address", 1);
                intent.putExtra("g_id", winModel.getG_id());
                intent.putExtra("period", winModel.getPeriod());
                intent.putExtra(PayConstants.IS_FROM_NOTIFY, true);
                intent.setClass(context, ManagerAddressActivity.class);
                // NEW_TASK lets startActivity work even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Each button reports its own code; onStop reports the close code only for the
                // other dismissals (back key, outside touch).
                StatsReporter.getInstance().reportPageDetail("", "", "102", "", false);
                dismiss();
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this guard, a button click would be reported twice, once in onClick and once
        // here.
        if (!buttonReported) {
            StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
        }
        PageNavigator.removeParam("WinNotifyDialog");
    }
}
