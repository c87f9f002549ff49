/*
 * Shows how a period's lucky number is computed and who bought into it. initViews reads the
 * "period" extra, fills the three result lines with loading text and then starts one request
 * through ApiRequests. The request's listener receives this activity; showDetail and
 * showLoadFailed are the package-visible methods that replace the loading text with results or
 * with failure text. The "Number A" detail toggle only responds after showDetail has run, while
 * the record link works at once.
 */
package com.norretia.duobao.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.UserBuyRecordAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.CalculationDetailModel;
import com.norretia.duobao.model.UserBuyRecordModel;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.NoScrollListView;

import java.util.Objects;

public class CalculationDetailActivity extends BaseActivity {

    /**
     * Taken from the "period" intent extra, so it is null if the caller omitted it. It is sent
     * with the request and also fills the second slot of the Number B line on loading and failure.
     */
    private String period;
    private Resources resources;

    private UserBuyRecordAdapter buyRecordAdapter;
    /**
     * Both arrows get their bounds once in initViews, so onClick can swap them without resizing.
     */
    private Drawable downArrowDrawable;
    private Drawable upArrowDrawable;
    /**
     * Starts hidden and is shown or hidden by the Number A detail toggle in onClick.
     */
    private NoScrollListView last50TimestampList;
    private TextView catNumDetailText;// 数字A计算详情
    private TextView numAResultText;// 数字A计算结果
    private TextView numBResultText;// 数字B计算结果
    private TextView luckyNumResultText;// 幸运号码结果
    private TextView catRecordText;

    @Override
    public int getLayoutId() {
        return R.layout.ac_calculation_detail;
    }

    /**
     * onResume runs on every return to the foreground, so this flag limits the analytics event to
     * once per activity instance.
     */
    private boolean statLogged = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!statLogged) {
            statLogged = true;
            Analytics.onEvent(context, "enterCalculationDetailActivity");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        period = getIntent().getStringExtra("period");
        resources = getResources();
        // Views are looked up inside contentGroup, which BaseActivity sets up before initViews
        // runs here.
        last50TimestampList = UiHelper.findView(contentGroup, R.id.rv_last_50_timestamp);
        catNumDetailText = UiHelper.findView(contentGroup, R.id.tv_cat_num_A_detail);
        numAResultText = UiHelper.findView(contentGroup, R.id.tv_num_A_result);
        numBResultText = UiHelper.findView(contentGroup, R.id.tv_num_B_result);
        luckyNumResultText = UiHelper.findView(contentGroup, R.id.tv_lucky_num_result);
        catRecordText = UiHelper.findView(contentGroup, R.id.tv_cat_record);
        // Only the record link gets its click listener here; the detail toggle is wired in
        // showDetail, so it stays inert until data arrives.
        catRecordText.setOnClickListener(this);
        downArrowDrawable = resources.getDrawable(R.mipmap.blue_down_arrow);
        assert downArrowDrawable != null;
        // setCompoundDrawables draws nothing for a drawable without bounds, so each arrow is sized
        // to its minimum width and height.
        downArrowDrawable.setBounds(0, 0, downArrowDrawable.getMinimumWidth(), downArrowDrawable.getMinimumHeight());
        upArrowDrawable = resources.getDrawable(R.mipmap.blue_up_arrow);
        assert upArrowDrawable != null;
        upArrowDrawable.setBounds(0, 0, upArrowDrawable.getMinimumWidth(), upArrowDrawable.getMinimumHeight());
        buyRecordAdapter = new UserBuyRecordAdapter(this);
        last50TimestampList.setAdapter(buyRecordAdapter);
        numAResultText.setText(Html.fromHtml(String.format(resources.getString(R.string.computational_A_result),
                resources.getString(R.string.getting_result))));
        // The Number B template takes two arguments: the result text and the period.
        numBResultText.setText(Html.fromHtml(String.format(resources.getString(R.string.computational_B_result),
                resources.getString(R.string.getting_result), period)));
        luckyNumResultText.setText(Html.fromHtml(String.format(resources.getString(R.string.lucky_number), resources.getString(R.string.getting_result))));
        setHeaderTitle(getResources().getString(R.string.computational_detail));
        loadCalculationDetail();
    }

    private void loadCalculationDetail() {
        // requireNonNull throws at once if BaseActivity has not created loadingHelper, rather than
        // handing a null to the listener.
        ApiRequests.getPeriodResult(period, new CalculationDetailListener(this, Objects.requireNonNull(loadingHelper)));
    }

    /**
     * 展示计算详情
     */
    void showDetail(CalculationDetailModel.CalculationDetailDataModel data) {
        catNumDetailText.setOnClickListener(this);
        // Number A is the sum of buy_time_int over all buy records; for example, values "1000" and
        // "2500" give 3500. A malformed value ends the loop at that record, and the sum gathered
        // so far is shown.
        long totalTimes = 0;
        try {
            for (UserBuyRecordModel model : data.buy_record) {
                totalTimes += Long.parseLong(model.buy_time_int);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        numAResultText.setText(Html.fromHtml(String.format(resources.getString(R.string.computational_A_result), totalTimes)));
        // Without cp_info the Number B loading text stays. An empty opencode shows waiting text,
        // and expect fills the second slot.
        if (data.cp_info != null) {
            numBResultText.setText(Html.fromHtml(String.format(resources.getString(R.string.computational_B_result), TextUtils.isEmpty(data.cp_info.opencode) ?
                    resources.getString(R.string.waiting_result) : data.cp_info.opencode, data.cp_info.expect)));
        }
        // An empty hit_code means the draw has not happened yet, so waiting text is shown instead.
        luckyNumResultText.setText(Html.fromHtml(String.format(resources.getString(R.string.lucky_number), TextUtils.isEmpty(data.hit_code) ?
                resources.getString(R.string.waiting_show_result) : data.hit_code)));
        // The same records that were summed feed the list, which stays hidden until the toggle
        // opens it.
        buyRecordAdapter.setRecords(data.buy_record);
    }

    final void showLoadFailed() {
        // All three lines switch to failure text; Number B still shows the period in its second
        // slot.
        numAResultText.setText(Html.fromHtml(String.format(resources.getString(R.string.computational_A_result), resources.getString(R.string.getting_result_fail))));
        numBResultText.setText(Html.fromHtml(String.format(resources.getString(R.string.computational_B_result), resources.getString(R.string.getting_result_fail), period)));
        luckyNumResultText.setText(Html.fromHtml(String.format(resources.getString(R.string.lucky_number), resources.getString(R.string.getting_result_fail))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cat_num_A_detail:// 数字A计算详情
                // The toggle decides by the list's current visibility. Visible means collapse:
                // report "102", restore the title and show the down arrow. Hidden means expand:
                // report "104", show the "pack up" label and the up arrow.
                if (last50TimestampList.getVisibility() == View.VISIBLE) {
                    StatsReporter.getInstance().reportPageDetail("", "", "102", "", false);
                    last50TimestampList.setVisibility(View.GONE);
                    catNumDetailText.setText(resources.getString(R.string.computational_detail));
                    catNumDetailText.setCompoundDrawables(null, null, downArrowDrawable, null);
                } else {
                    StatsReporter.getInstance().reportPageDetail("", "", "104", "", false);
                    last50TimestampList.setVisibility(View.VISIBLE);
                    catNumDetailText.setText(resources.getString(R.string.pack_up));
                    catNumDetailText.setCompoundDrawables(null, null, upArrowDrawable, null);
                }
                break;
            case R.id.tv_cat_record:
                // Two separate report codes are sent before the web page opens; the final argument
                // 4 matches the lottery case in CommonWebActivity's page types.
                StatsReporter.getInstance().reportPageDetail("", "", "111", "", false);
                StatsReporter.getInstance().reportPageDetail("", "", "103", "", false);
                UiHelper.openCommonWeb(this, resources.getString(R.string.goods_detail_lottery_tittle), "http://data.shishicai.cn/cqssc/haoma/", 4);
                break;
            default:
                break;
        }
    }

}
