/*
 * Hosts a two-tab ViewPager with a tab indicator and decides which tab appears first. initViews
 * builds the adapter, but the adapter is attached only in loadData, once the fragment is both
 * visible and has its view created. On the first such load it reads a stored purchase flag and
 * jumps to the second tab if the user has no purchase record. Every load then re-tracks which of
 * the two pages is visible. AnnouncePageListener writes currentTab when the user swipes and goes
 * through the same trackVisibility path.
 */
package com.norretia.duobao.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.FragmentTabAdapter;
import com.norretia.duobao.adapter.TwoTabAdapter;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.TabPageIndicator;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.log.AppLogger;

public class AnnounceTabFragment extends BaseFragment {

    private ViewPager viewPager;
    /**
     * Package-private so AnnouncePageListener can update the label sizes on selection.
     */
    TabPageIndicator indicator;

    private FragmentTabAdapter pagerAdapter;
    private View rootView;
    /**
     * Index of the shown tab. It is written by loadData and AnnouncePageListener, and read by
     * selectTab and trackVisibility.
     */
    public int currentTab = 0;

    /**
     * 第一次加载时，判断一下是否需要切换到晒单或公告tab所在
     */
    private boolean firstLoad = true;

    @Override
    public void initViews(View rootView) {
        this.rootView = rootView;

        viewPager = UiHelper.findView(rootView, R.id.tab_announce_pager);
        indicator = UiHelper.findView(this.rootView, R.id.tab_announce_indicator);
        pagerAdapter = new TwoTabAdapter(activity, getResources().getStringArray(R.array.announce_tab_text), getChildFragmentManager());
        // A limit of 2 keeps both tab fragments alive while they are off screen.
        viewPager.setOffscreenPageLimit(2);
        setupListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_tab_announce_layout;
    }


    @Override
    public int[] getClickIds() {
    	return new int[0];
    }


    @Override
    public void loadData() {
        if (visibleToUser && viewCreated) {
            // The adapter is attached only once; later loads reuse it.
            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(pagerAdapter);
                indicator.setViewPager(viewPager);
            }


			if (firstLoad) {
				final SharedPrefsHelper pref = PreferenceProvider.getLoginInfoPrefs();

				// A missing preference counts as no purchase, so a fresh login store lands on tab
				// 1.
				final boolean havingBuyRecord = pref.getBoolean("user_buy_record", false);

				//从未购买过，则切换到第二个tab
				if (!havingBuyRecord) {
					currentTab = 1;
					selectTab();
				}
				// Cleared after the first check, so a user who later swipes back to tab 0 is not
				// moved again on later loads.
				firstLoad = false;
			}

            // Only a logged-out user on tab 0 triggers a direct load of the first page here. The
            // cast expects tab 0 to be an AnnounceFragment.
            if (!AppHelper.isUserLoggedIn() && currentTab == 0) {
                ((AnnounceFragment) pagerAdapter.getTab(currentTab)).loadData();
            }

            //进入tab的时候打点上报一次
            PageNavigator.updateCurrentParam("");
            trackVisibility(true);
            Analytics.onEvent(getContext(),"newestRecordTabClick");



        }
    }

    /**
     * The page key other than currentTab is always reported hidden first. The current key ("0" or
     * "1") is then reported with the given flag.
     */
    void trackVisibility(final boolean visible) {
        if (currentTab == 0) {
            PageNavigator.trackPage(AnnounceFragment.class, "1", false);
            PageNavigator.trackPage(AnnounceFragment.class, "0", visible);

        } else {
            PageNavigator.trackPage(AnnounceFragment.class, "0", false);
            PageNavigator.trackPage(AnnounceFragment.class, "1", visible);
        }
    }

    @Override
    public void onHidden() {
        if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
        }
    }

    /**
     * Loads whichever page the pager shows, which after selectTab is currentTab. It is skipped
     * before initViews has created the pager and adapter.
     */
    private void loadCurrentPage() {
        if (viewPager != null && pagerAdapter != null) {
            int position = viewPager.getCurrentItem();
            pagerAdapter.getTab(position).loadData();
        }
    }

    public void selectTab() {
        AppLogger.info("TabAnnounceFragment.changePageByPosition()", "defaultPosition:" + currentTab);
        // Out-of-range indices are ignored, not clamped. For example, with a count of 2, index 1
        // is applied and index 2 is skipped.
        if (currentTab < pagerAdapter.getCount()) {
            indicator.setCurrentItem(currentTab);
            viewPager.setCurrentItem(currentTab, false);
            loadCurrentPage();
        }
    }

    protected void setupListeners() {
        viewPager.setTag("viewpager");
        // The listener is registered on the indicator, not on the pager.
        indicator.setOnPageChangeListener(new AnnouncePageListener(AnnounceTabFragment.this));

    }


    @Override
    public void onClick(final View v) {

    }
}
