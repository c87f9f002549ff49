/*
 * Lets the user type a feedback description and a contact, checks that neither is blank,
 * URL-encodes both as UTF-8 and sends them through ApiRequests.sendFeedback, with
 * FeedbackSubmitListener receiving the result. bindViews wires the header buttons, focuses the
 * description field and schedules FeedbackShowKeyboardTask to raise the keyboard. A tap on send
 * detaches the send listener and shows loadingDialog before submitFeedback runs, and each
 * validation failure there restores the listener and dismisses the dialog. onDestroy dismisses the
 * dialog if one was created.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.http.RequestMap;
import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity {

    private ImageView backButton;                            // 返回
    TextView sendButton;                                // 发送
    EditText descEdit;                                // 反馈描述
    private EditText contactEdit;                           // 联系方式
    private TextView titleView;                                // 标题
    /**
     * Shown from the moment send is tapped; submitFeedback dismisses it on each validation
     * failure, and onDestroy dismisses it so it does not outlive the screen.
     */
    LoadingDialog loadingDialog;
    InputMethodManager inputMethodManager;
    Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews() {
        super.initViews();
        bindViews();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.head_comm_back_image);
        sendButton = (TextView) findViewById(R.id.head_comm_right_button);
        descEdit = (EditText) findViewById(R.id.feedback_des_edittext);
        contactEdit = (EditText) findViewById(R.id.feedback_contact_edittext);
        titleView = (TextView) findViewById(R.id.head_comm_central_title);

        titleView.setText(R.string.setting_feedback);
        sendButton.setText(R.string.setting_send);
        sendButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        descEdit.setOnClickListener(this);
        contactEdit.setOnClickListener(this);
        // Both focus flags are set on the description field so the later requestFocus call takes
        // effect in touch mode.
        descEdit.setFocusable(true);
        loadingDialog = new LoadingDialog(FeedbackActivity.this);
        descEdit.setFocusableInTouchMode(true);
        descEdit.requestFocus();
        // Shows the keyboard about one second later, after descEdit has taken focus above; the
        // Timer's task ends the Timer and hands the work to the main thread.
        timer = new Timer();
        timer.schedule(new FeedbackShowKeyboardTask(this), 998);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_comm_back_image:
                StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
                // Hides the keyboard opened for descEdit before the activity finishes.
                UiHelper.hideSoftKeyboard(context, descEdit);
                finish();
                descEdit.setCursorVisible(true);
                break;
            case R.id.head_comm_right_button:
                // With the listener detached, extra taps on send do nothing while a submission is
                // under way; submitFeedback reattaches it on every early return.
                sendButton.setOnClickListener(null);
                loadingDialog.show();
                submitFeedback();
                break;
            default:
                break;
        }
    }

    // 提交反馈
    private void submitFeedback() {
        String content = descEdit.getText().toString();
        String contact = contactEdit.getText().toString();
        RequestMap requestMap = new RequestMap();
        // trim makes whitespace-only input count as blank. With a blank description the contact
        // picks the message: both blank gives one toast, a filled contact gives the description
        // toast. A filled description with a blank contact is caught further down instead.
        if (TextUtils.isEmpty(descEdit.getText().toString()) || TextUtils.isEmpty(descEdit.getText().toString().trim())) {
            if (TextUtils.isEmpty(contactEdit.getText().toString()) || TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
                UiHelper.showToastRes(FeedbackActivity.this, R.string.feedback_both_cant_be_null);
                sendButton.setOnClickListener(this);
                loadingDialog.dismiss();
                return;
            } else {
                UiHelper.showToastRes(FeedbackActivity.this, R.string.feedback_send_cont_cant_benull);
                sendButton.setOnClickListener(this);
                loadingDialog.dismiss();
                return;
            }
        }
        // 对中文需要进行URLEncoder转码
        try {
            // Encoding turns spaces into + and non-ASCII characters into percent-escaped UTF-8
            // bytes, so "a b" becomes "a+b"; if it throws, content keeps the raw text read earlier
            // and the method carries on.
            content = URLEncoder.encode(descEdit.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            sendButton.setOnClickListener(this);
            loadingDialog.dismiss();
            e.printStackTrace();
        }
        // 对中文需要进行URLEncoder转码
        if (TextUtils.isEmpty(contactEdit.getText().toString()) || TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            UiHelper.showToastRes(FeedbackActivity.this, R.string.feedback_send_contract_cant_benull);
            sendButton.setOnClickListener(this);
            loadingDialog.dismiss();
            return;
        }
        try {
            contact = URLEncoder.encode(contactEdit.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            sendButton.setOnClickListener(this);
            loadingDialog.dismiss();
            e.printStackTrace();
        }

        requestMap.put("content", content);
        requestMap.put("contact", contact);
        StatsReporter.getInstance().reportPageDetail("", "", "102", "", false);
        // The encoded contact and content are passed straight to sendFeedback, and the listener is
        // given this activity instance.
        ApiRequests.sendFeedback(contact, content, new FeedbackSubmitListener(FeedbackActivity.this));
    }


    @Override
    protected void onDestroy() {
        // Guards the case where bindViews never ran and loadingDialog is still null.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
