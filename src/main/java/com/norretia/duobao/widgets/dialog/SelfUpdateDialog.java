/*
 * Shows the lines of an update's notes in one text view, with cancel and update buttons that
 * report to a listener. When a flash update is possible, the update button's label changes and a
 * hint is shown. Clicks do not dismiss the dialog; the listener decides what follows.
 */
package com.norretia.duobao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norretia.duobao.R;

public class SelfUpdateDialog extends Dialog implements View.OnClickListener {

    private String[] updateLines;
    private UpdateDialogListener listener;
    private Button cancelButton;
    private Button updateButton;
    private TextView updateInfoView;
    /**
     * Built up in onCreate from updateLines.
     */
    private String updateInfo = "";
    private TextView flashUpdateHint;
    private boolean canFlashUpdate = false;
    private Context context;

    public SelfUpdateDialog(Context context, UpdateDialogListener listener, String[] updateLines, boolean canFlashUpdate) {
        super(context, R.style.Dialog_delete);
        this.listener = listener;
        this.updateLines = updateLines;
        this.canFlashUpdate = canFlashUpdate;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_update_dialog);
        updateInfoView = (TextView) findViewById(R.id.update_info);
        // Lines are joined with newlines and no trailing one, e.g. {"a","b"} gives "a\nb"; an
        // empty array leaves the text empty.
        for (int i = 0; i < updateLines.length; i++) {
            if (i == updateLines.length - 1) {
                updateInfo = updateInfo + updateLines[i];
            } else {
                updateInfo = updateInfo + updateLines[i] + "\n";
            }
        }
        updateInfoView.setText(updateInfo);
        cancelButton = (Button) findViewById(R.id.update_cancel);
        updateButton = (Button) findViewById(R.id.update_update);
        flashUpdateHint = (TextView) findViewById(R.id.self_update_can_flash_update);
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // When canFlashUpdate is false, the layout's own button text and hint visibility are kept.
        if (this.canFlashUpdate) {
            updateButton.setText(this.context.getResources().getString(R.string.selfupdate_flash_update));
            flashUpdateHint.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View v) {
        // Both buttons share this handler and are told apart by id; other ids are ignored.
        switch (v.getId()) {
            case R.id.update_cancel:
                this.listener.onCancel();
                break;
            case R.id.update_update:
                this.listener.onConfirm();
                break;
            default:
                break;
        }

    }

    public interface UpdateDialogListener {
        void onConfirm();

        void onCancel();
    }


}
