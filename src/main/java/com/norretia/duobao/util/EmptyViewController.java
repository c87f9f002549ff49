/*
 * Drives an empty-state panel for network screens. That panel shows no-network or no-content
 * messages, a retry button, a goto button and a separate loading view. The constructor looks up
 * the panel's child views and wires retry and goto clicks to listener objects, which forward them
 * to callbacks that can be set later. The two inner listener classes are non-static, so they are
 * created from a controller instance and use its holder and context. They turn request results
 * into these states: the loading view is shown on start when not silent and hidden on any result.
 * The panel is hidden when the data is good, and on failure the code shows either the panel or a
 * toast.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.BaseModel;
import com.norretia.duobao.model.Model;
import com.norretia.duobao.widgets.LoadingView;

public class EmptyViewController {

    public boolean showOnEmpty = false;
    private Context context;

    public class EmptyViewHolder {
        public View rootView;
        public TextView toastView;
        public Button retryButton;
        public ImageView imageView;
        public TextView gotoButton;
        public LoadingView loadingView;
    }

    public EmptyViewHolder holder;
    private int emptyTextRes;

    /**
     * rootView must contain views with the ids no_data_toast, no_data_retry_btn, no_data_iv and
     * no_data_goto_duobao, because the listeners are attached to them here.
     */
    public EmptyViewController(Context context, LoadingView loadingView,
                               View rootView) {
        this.context = context;
        this.emptyTextRes = R.string.no_content_common_tips;
        holder = new EmptyViewHolder();
        holder.loadingView = loadingView;
        holder.rootView = rootView;
        holder.toastView = UiHelper
                .findView(rootView, R.id.no_data_toast);
        holder.retryButton = UiHelper.findView(
                rootView, R.id.no_data_retry_btn);
        holder.imageView = UiHelper
                .findView(rootView, R.id.no_data_iv);
        holder.gotoButton = UiHelper.findView(rootView,
                R.id.no_data_goto_duobao);

        holder.retryButton.setOnClickListener(new RetryClickListener(this));
        holder.gotoButton
                .setOnClickListener(new GotoDuobaoClickListener(this));
    }

    /**
     * These fields are package-private so that RetryClickListener and GotoDuobaoClickListener can
     * read them when a click happens. Setting a callback after construction therefore still takes
     * effect.
     */
    RetryCallback retryCallback;
    GotoDuobaoCallback gotoDuobaoCallback;

    public interface RetryCallback {
        public void onRetry();
    }

    public interface GotoDuobaoCallback {
        public void onGotoDuobao();
    }

    public void setRetryCallback(RetryCallback callback) {
        this.retryCallback = callback;
    }

    public void setGotoDuobaoCallback(GotoDuobaoCallback callback) {
        this.gotoDuobaoCallback = callback;
    }

    /**
     * Does nothing if the panel is already visible, so a panel already showing no-content text
     * keeps it. Call hideEmptyView first to switch from one state to another.
     */
    protected void showNetworkError() {
        if (holder.rootView.getVisibility() != View.VISIBLE) {
            holder.rootView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.no_data_no_net);
            holder.toastView.setText(R.string.no_data_net);
            holder.retryButton.setVisibility(View.VISIBLE);
            holder.rootView.bringToFront();
        }
    }

    protected void showNoContent() {
        showNoContentText(emptyTextRes);
    }

    public void setEmptyTextRes(int res) {
        emptyTextRes = res;
    }

    /**
     * Has the same already-visible guard as showNetworkError. It hides the retry button and leaves
     * the goto button's visibility unchanged.
     */
    protected void showNoContentText(int res) {
        if (holder.rootView.getVisibility() != View.VISIBLE) {
            holder.rootView.setVisibility(View.VISIBLE);
            holder.imageView
                    .setImageResource(R.drawable.no_data_no_content);
            holder.toastView.setText(res);
            holder.retryButton.setVisibility(View.GONE);
            holder.rootView.bringToFront();
        }
    }

    /**
     * Differs from showNoContentText only in also making the goto button visible.
     */
    public void showNoContentWithGoto(int res) {
        if (holder.rootView.getVisibility() != View.VISIBLE) {
            holder.rootView.setVisibility(View.VISIBLE);
            holder.imageView
                    .setImageResource(R.drawable.no_data_no_content);
            holder.toastView.setText(res);
            holder.retryButton.setVisibility(View.GONE);
            holder.gotoButton.setVisibility(View.VISIBLE);
            holder.rootView.bringToFront();
        }
    }

    public void hideEmptyView() {
        holder.rootView.setVisibility(View.GONE);
    }

    /**
     * Listener for responses whose Model carries its own success flag and message. isSilent
     * returns true by default, so a failure shows a toast rather than the panel and no loading
     * view appears at start. Subclasses override isSilent and shouldShowServerMsg to change this.
     */
    public abstract class ModelJsonListener<T extends Model> extends
            JsonHttpListener {
        protected abstract void onDataReceived(T response);

        protected T model;

        protected boolean shouldShowServerMsg() {
            return false;
        }

        protected boolean isSilent() {
            return true;
        }

        /**
         * The cast is unchecked. A response of another type fails with a ClassCastException when
         * onDataReceived or the model's methods use it.
         */
        @Override
        protected void onSuccess(Object response) {
            @SuppressWarnings("unchecked")
            T t = (T) response;
            handleModel(t);
        }

        @Override
        public void onStart() {
            if (!isSilent()) {
                if (holder != null) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.bringToFront();
                }
            }
        }

        /**
         * A null response or one with isSuccess false goes through failWith. failWith calls
         * onFailure with a null VolleyError, so it takes the throwable branch there.
         */
        protected void handleModel(T response) {
            if (holder.loadingView.getVisibility() != View.GONE) {
                holder.loadingView.setVisibility(View.GONE);
            }
            // The model is stored before the failure path runs, so onFailure can show the server's
            // message from it.
            model = response;
            if (response != null && response.isSuccess()) {
                if (holder.rootView.getVisibility() != View.GONE) {
                    holder.rootView.setVisibility(View.GONE);
                }
                onDataReceived(response);
            } else {
                failWith("data has error");
            }
        }

        protected void failWith(String error) {
            onFailure(null, new Throwable(error));
        }

        /**
         * A non-null VolleyError always shows the network toast, and also shows the network panel
         * when not silent. A data error shows the no-content panel when not silent. When silent,
         * it toasts the server message if one is allowed and present, otherwise a generic retry
         * message.
         */
        @Override
        public void onFailure(VolleyError error, Throwable throwable) {
            super.onFailure(error, throwable);
            if (holder.loadingView.getVisibility() != View.GONE) {
                holder.loadingView.setVisibility(View.GONE);
            }
            if (error != null) {
                UiHelper.showToastRes(context, R.string.network_is_unvailable);
                if (!isSilent()) {
                    showNetworkError();
                }
            } else if (throwable != null) {
                if (!isSilent()) {
                    showNoContent();
                } else {
                    if (shouldShowServerMsg() && model != null
                            && !TextUtils.isEmpty(model.getMsg())) {
                        UiHelper.showToast(context, model.getMsg());
                    } else {
                        UiHelper.showToastRes(context,
                                R.string.data_fail_please_try);
                    }
                }
            }

        }

    }

    /**
     * Works like ModelJsonListener, with two differences. A response also counts as failed when
     * getData() is null. shouldShowError can turn off the toasts shown in silent mode on a data
     * failure.
     */
    public abstract class BaseModelJsonListener<T extends BaseModel> extends
            JsonHttpListener {
        protected abstract void onDataReceived(T response);

        protected T model;

        protected boolean shouldShowServerMsg() {
            return false;
        }

        protected boolean shouldShowError() {
            return true;
        }

        protected boolean isSilent() {
            return true;
        }

        @Override
        protected void onSuccess(Object response) {
            @SuppressWarnings("unchecked")
            T t = (T) response;
            handleModel(t);
        }

        @Override
        public void onStart() {
            if (!isSilent()) {
                if (holder != null) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.bringToFront();
                }
            }
        }

        protected void handleModel(T response) {
            if (holder.loadingView.getVisibility() != View.GONE) {
                holder.loadingView.setVisibility(View.GONE);
            }
            model = response;
            if (response != null && response.isSuccess()
                    && response.getData() != null) {
                if (holder.rootView.getVisibility() != View.GONE) {
                    holder.rootView.setVisibility(View.GONE);
                }
                onDataReceived(response);
            } else {
                failWith("data has error");
            }
        }

        protected void failWith(String error) {
            onFailure(null, new Throwable(error));
        }

        @Override
        public void onFailure(VolleyError error, Throwable throwable) {
            super.onFailure(error, throwable);
            if (holder.loadingView.getVisibility() != View.GONE) {
                holder.loadingView.setVisibility(View.GONE);
            }
            if (error != null) {
                UiHelper.showToastRes(context, R.string.network_is_unvailable);
                if (!isSilent()) {
                    showNetworkError();
                }
            } else if (throwable != null) {
                if (!isSilent()) {
                    showNoContent();
                } else {
                    // This flag controls only data-failure toasts in silent mode. The
                    // network-error toast above does not depend on it.
                    if (shouldShowError()) {
                        if (shouldShowServerMsg() && model != null
                                && !TextUtils.isEmpty(model.getMsg())) {
                            UiHelper.showToast(context, model.getMsg());
                        } else {
                            UiHelper.showToastRes(context,
                                    R.string.data_fail_please_try);
                        }
                    }
                }
            }

        }

    }
}
