/*
 * Handles the response to a feedback submission. On success the parsed Model's code chooses which
 * toast to show. On both success and failure, the activity is set back as the send button's click
 * handler and the loading dialog is dismissed.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.Model;
import com.norretia.duobao.util.UiHelper;

class FeedbackSubmitListener extends JsonHttpListener<Model> {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Model data) {
        handleSubmitResult(data);
    }

    @Override
    public Model parseResponse(String response) throws Throwable {
        // Parsing goes through parseModel.
        return parseModel(response);
    }

    public Model parseModel(String response) throws Throwable {
        // This calls the superclass parser directly, since calling parseResponse here would lead
        // back into this class's override.
        return super.parseResponse(response);
    }

    protected void handleSubmitResult(Model model) {
        int code = model.getCode();
        // 200 means sent, so the success text shows and the screen closes. 404 shows the server's
        // own message, and any other code shows the generic failure text.
        if (200 == code) {
            UiHelper.showToastRes(activity, R.string.feedback_send_suc);
            activity.finish();
        } else if (code == 404) {
            UiHelper.showToast(activity, model.getMsg());
        } else {
            UiHelper.showToastRes(activity, R.string.feedback_send_fal);
        }
        // This runs for every code, including 200, where the activity is already finishing.
        activity.sendButton.setOnClickListener(activity);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(VolleyError volleyError, Throwable t) {
        super.onFailure(volleyError, t);
        UiHelper.showToastRes(activity, R.string.feedback_send_fal);
        activity.sendButton.setOnClickListener(activity);
        activity.loadingDialog.dismiss();
    }
}
