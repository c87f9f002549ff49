/*
 * Shows an update-check message with an optional progress bar.
 */
package com.norretia.duobao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norretia.duobao.R;

public class CheckUpdateDialog extends Dialog {

    ProgressBar progressBar;
    TextView messageView;
    /**
     * message and showProgress are read only in onCreate, so they have to be set before the dialog
     * is first shown; null keeps the layout's own text.
     */
    String message = null;
    /**
     * True by default; false hides the progress bar with GONE, so it takes no space.
     */
    Boolean showProgress = true;

    public CheckUpdateDialog(Context context) {
        super(context, R.style.Dialog_delete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_update_dialog);
        progressBar = (ProgressBar) findViewById(R.id.check_update_dialog_progressbar);
        messageView = (TextView) findViewById(R.id.check_update_dialog_textview);
        if (message != null) {
            messageView.setText(message);
        }
        if (!showProgress) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
