/*
 * Builds its content in code: a horizontal row of a small spinner and a text, centred in the
 * footer. setState stores the state that PullToRefreshRecyclerView reads as its load lock and
 * shows the matching row; Normal hides the row completely.
 */
package com.norretia.duobao.widgets.pulltorefresh.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;

/**
 * List footer: a spinner with the loading text while the next page loads, the end text after the
 * last page, and nothing (zero height) otherwise.
 */
public class LoadingFooter extends RelativeLayout {

    private LoadingState state = LoadingState.Normal;
    private LinearLayout content;
    private ProgressBar progressBar;
    private TextView tipText;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels, e.g. 20 px at density 2.0, used for the row's padding and the gap
        // before the text.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progressBar);
        tipText = new TextView(context);
        tipText.setPadding(padding, 0, 0, 0);
        content.addView(tipText);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(content, lp);
        // Applies Normal's look, so the row stays hidden until a load starts.
        setState(LoadingState.Normal);
    }

    public LoadingState getState() {
        return state;
    }

    public void setState(LoadingState state) {
        this.state = state;
        switch (state) {
            case Loading:
                content.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tipText.setText(R.string.listView_loading);
                break;
            case TheEnd:
                content.setVisibility(View.VISIBLE);
                // TheEnd keeps the text but drops the spinner.
                progressBar.setVisibility(View.GONE);
                tipText.setText(R.string.donot_have_more_content);
                break;
            default:
                // Normal ends up here; the spinner and text keep whatever an earlier state set,
                // but they are hidden along with the row.
                content.setVisibility(View.GONE);
                break;
        }
    }

    public enum LoadingState {
        Normal, TheEnd, Loading
    }
}
