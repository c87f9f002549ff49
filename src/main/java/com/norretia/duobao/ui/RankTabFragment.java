/*
 * Hosts a three-tab rank ViewPager with a tab indicator. initViews creates the adapter and the
 * page listener. loadData attaches the adapter only once the fragment is visible and has its view
 * created, and it refreshes the first page only when that child fragment is itself visible.
 * trackSelectedTab, called by RankPageListener, marks one of three page keys visible and the
 * others hidden, sets the navigator parameter and sends a stat event. Any activity result sends
 * the pager back to the first tab.
 */
package com.norretia.duobao.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.CategoryPagerAdapter;
import com.norretia.duobao.adapter.FragmentTabAdapter;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.widgets.TabPageIndicator;

public class RankTabFragment extends BaseFragment {

    private ViewPager viewPager;
    /**
     * Package-private so RankPageListener can resize the labels.
     */
    TabPageIndicator indicator;

    private FragmentTabAdapter pagerAdapter;

    /**
     * Written by RankPageListener and read by trackSelectedTab.
     */
    int selectedTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fm_rank_parent_layout;
    }

    @Override
    protected void initNoDataView(LayoutInflater inflater) {

    }


    @Override
    public void initViews(View rootView) {
        viewPager = findContentView(R.id.rank_pager);
        indicator = findContentView(R.id.rank_indicator);
        pagerAdapter = new CategoryPagerAdapter(activity, getResources().getStringArray(R.array.rank_tab_text), getChildFragmentManager());
        // A limit of 3 keeps the neighbouring tab fragments alive off screen.
        viewPager.setOffscreenPageLimit(3);

        setupListeners();

    }

    protected void setupListeners() {
        viewPager.setTag("viewpager");
        indicator.setOnPageChangeListener(new RankPageListener(RankTabFragment.this));
    }

    /**
     * Each case hides the other two keys before showing the selected one, then sets a parameter
     * and sends an event. For example, selectedTab 1 marks key "1" visible and sets "103". An
     * index outside 0–2 does nothing.
     */
    final void trackSelectedTab() {
        switch (selectedTab) {
            case 0:
                PageNavigator.trackPage(RankFragment.class, "1", false);
                PageNavigator.trackPage(RankFragment.class, "2", false);
                PageNavigator.trackPage(RankFragment.class, "0", true);
                PageNavigator.updateCurrentParam("102");
                StatsReporter.getInstance().sendEvent("","","1","A06102","A01005A06","",false);
                break;
            case 1:
                PageNavigator.trackPage(RankFragment.class, "0", false);
                PageNavigator.trackPage(RankFragment.class, "2", false);
                PageNavigator.trackPage(RankFragment.class, "1", true);
                PageNavigator.updateCurrentParam("103");
                StatsReporter.getInstance().sendEvent("","","1","A06103","A01005A06","",false);
                break;
            case 2:
                PageNavigator.trackPage(RankFragment.class, "1", false);
                PageNavigator.trackPage(RankFragment.class, "0", false);
                PageNavigator.trackPage(RankFragment.class, "2", true);
                PageNavigator.updateCurrentParam("104");
                StatsReporter.getInstance().sendEvent("","","1","A06104","A01005A06","",false);
                break;
        }
    }

    @Override
    public int[] getClickIds() {
    	return new int[0];
    }

    @Override
    public void loadData() {
        if (viewCreated && visibleToUser) {
            // The navigator parameter is cleared on every entry into the tab.
            PageNavigator.updateCurrentParam("");

            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(pagerAdapter);
                indicator.setViewPager(viewPager);
            }

            // Runs only when the pager is on the first tab and that fragment exists and is already
            // visible to the user.
            if (viewPager.getCurrentItem() == 0) {
                RankFragment fragment = (RankFragment) pagerAdapter.getTab(0);
                if (fragment != null && fragment.visibleToUser) {
                    fragment.loadData();
                }
            }
            Analytics.onEvent(getContext(), "rankTabClick");
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onClick(final View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns to the first tab without animation after any result, whatever the request code.
        if (viewPager != null)
            viewPager.setCurrentItem(0, false);
    }

}
