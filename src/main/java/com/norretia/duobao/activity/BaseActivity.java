/*
 * An abstract base for the app's screens that handles shared layout, status bar and tracking.
 * onCreate inflates the layout from getLayoutId, sets it as the content and calls initViews.
 * initLayout then adds shared loading and no-data overlays to the root ViewGroup, wires the common
 * header and the optional toolbar, and pads the root below the status bar. onPostCreate makes the
 * status bar translucent on KitKat and later and places a coloured view in its place. The
 * lifecycle hooks report page start and end to Analytics and page entry and exit to PageNavigator.
 */
package com.norretia.duobao.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.FormValidator;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.LoadingView;

abstract public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context context;

    protected TextView headTitle;
    protected TextView rightButton;
    protected View noDataView;

    public ViewGroup contentGroup;
    protected EmptyViewController loadingHelper;
    protected LoadingView loadingView;
    protected FormValidator formValidator;
    protected Toolbar toolbar;
    protected LayoutInflater inflater;
    protected View contentView;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inflater = getLayoutInflater();
        // getLayoutId is called during onCreate, and initViews runs at its end, so a subclass's
        // code after super.onCreate sees its views ready.
        contentView = inflater.inflate(getLayoutId(), null);
        formValidator = FormValidator.getInstance();
        setContentView(contentView);
        // contentGroup stays null when the layout root is not a ViewGroup, and initLayout then
        // skips adding the overlays.
        if (contentView instanceof ViewGroup) {
            contentGroup = (ViewGroup) contentView;
        }

        trackPageState(true);
        initViews();
    }

    /**
     * Gates both the top padding and the translucent status bar, so content is padded exactly when
     * the bar overlaps it.
     */
    private boolean statusBarEnabled = true;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the padding from initViews is already applied before the status
        // bar view is added.
        applyStatusBarStyle();
    }

    protected void setStatusBarVisible(boolean visible) {
        if (statusBarView != null) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds the status bar height on top of the existing top padding, so each call shifts the
     * content down by that height again.
     */
    public void setPadding(View view) {
        if (statusBarEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + DuobaoUtils.getStatusBarHeight(BaseActivity.this),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    protected void applyStatusBarStyle() {
        if (statusBarEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(true);
            addStatusBarView();
            setStatusBarColor(R.color.common_head_bg);
        }
    }

    protected void setStatusBarColor(int resid) {
        setStatusBarBackground(resid);
    }

    public abstract int getLayoutId();

    /**
     * Does nothing until addStatusBarView has created the view.
     */
    public void setStatusBarBackground(int bgColor) {
        setStatusBarVisible(true);
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(bgColor);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private View statusBarView;

    public void addStatusBarView() {
        // Added as the last child of android.R.id.content, so it draws over the top strip of the
        // content, sized to the status bar height.
        ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        statusBarView = new View(this);
        content.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, DuobaoUtils.getStatusBarHeight(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MainActivity and DuobaoRecordActivity are left out of automatic page start and end
        // reporting.
        if (!(this instanceof MainActivity)
                && !(this instanceof DuobaoRecordActivity)) {
            Analytics.onPageStart(getClass().getCanonicalName());
        }
        Analytics.onResume(this);
    }

    public void initViews() {
        initLayout(0);
    }

    /**
     * The loading view is inserted at index and the no-data view after it. For example, with index
     * 0 and children [H, B], adding no-data at 1 gives [H, N, B], and adding loading at 0 gives
     * [L, H, N, B]. The root needs at least index + 1 children.
     */
    public void initLayout(int index) {
        loadingView = new LoadingView(this);
        loadingView.setVisibility(View.GONE);
        noDataView = inflater.inflate(R.layout.no_data_layout, null);
        loadingHelper = new EmptyViewController(this, loadingView, noDataView);
        if (contentGroup != null) {
            contentGroup.getLayoutParams();
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentGroup.addView(noDataView, index + 1, frameParams);
            contentGroup.addView(loadingView, index, frameParams);
        }
        headTitle = UiHelper.findView(contentView, R.id.head_comm_central_title);
        rightButton = UiHelper.findView(contentView, R.id.head_comm_right_button);
        View backView = UiHelper.findView(contentView, R.id.head_comm_back_image);
        if (backView != null) {
            // Gives every screen a working back button by default; a subclass may replace this
            // listener.
            backView.setOnClickListener(new BaseExitClickListener(this));
        }
        toolbar = UiHelper.findView(contentGroup, R.id.tb_top);
        if (toolbar != null) {
            titleText = UiHelper.findView(contentGroup, R.id.tv_toolbar_title);
            // The built-in title is cleared so that the text shown is the one that setHeaderTitle
            // puts in tv_toolbar_title.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new FinishClickListener(this));
        }
        setPadding(contentGroup);
    }

    /**
     * Sets the title on the toolbar text and on the common header, whichever of them exist.
     */
    protected void setHeaderTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
        if (headTitle != null) {
            headTitle.setText(title);
        }
    }

    protected void setHeaderTitleRes(int res) {
        if (titleText != null) {
            titleText.setText(res);
        }
        if (headTitle != null) {
            headTitle.setText(res);
        }
    }

    protected void setRightButtonText(int res) {
        if (rightButton != null) {
            rightButton.setText(res);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!(this instanceof MainActivity)
                && !(this instanceof DuobaoRecordActivity)) {
            Analytics.onPageEnd(getClass().getCanonicalName());
        }
        Analytics.onPause(this);
    }

    /**
     * Starts the target screen and, if asked, finishes this one.
     */
    public void openActivity(Class<? extends Activity> activity, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void openActivity(Class<? extends Activity> activity) {
        openActivity(activity, false);
    }

    /**
     * Does nothing by default; subclasses override it to handle the views they register with this
     * listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Reports the page exit before the framework's own teardown.
        trackPageState(false);
        super.onDestroy();
    }

    private void trackPageState(boolean entered) {
        // These three screens are never reported to PageNavigator.
        if (this instanceof CommonWebActivity
                || this instanceof ShareOrderActivity
                || this instanceof GoodsCategoryDetailActivity) {
            return;
        }
        PageNavigator.trackPage(getClass(), null, entered);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports event "101" and the page exit, then lets the default handling run. onDestroy
        // also reports the exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
            trackPageState(false);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
