/*
 * A dialog with a value text, an info text, a close button and a register button. The layout is
 * inflated in onCreate, so the views exist only after the dialog has been created. Register opens
 * the sign-up screen and then closes the dialog.
 */
package com.norretia.duobao.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.activity.UserRegisterActivity;
import com.norretia.duobao.util.UiHelper;

public class RedBaoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView delButton;
    private ImageView registerButton;
    private TextView valueText;
    private TextView infoText;

	public RedBaoDialog(final Context context, int theme) {
		super(context, theme);
        // Kept so the register button can start UserRegisterActivity.
        this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_bao_dialog_layout);

        initViews();
	}

	private void initViews() {
        delButton = (ImageView) findViewById(R.id.red_bao_del);
        delButton.setOnClickListener(this);
        registerButton = (ImageView) findViewById(R.id.red_bao_register);
        registerButton.setOnClickListener(this);

        valueText = (TextView) findViewById(R.id.red_bao_value);
        infoText = (TextView) findViewById(R.id.red_bao_info);
    }

    /**
     * Call only after onCreate has run, for example after show. Before that, the text views are
     * null.
     */
    public void setContent(String value, String info) {
        valueText.setText(value);
        infoText.setText(info);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.red_bao_del:
                dismiss();
                break;
            case R.id.red_bao_register:
                // Opens registration without finishing the current screen, then closes the dialog.
                UiHelper.startActivityOptionallyFinish(context, UserRegisterActivity.class, false);
                dismiss();
                break;
        }
    }
}
