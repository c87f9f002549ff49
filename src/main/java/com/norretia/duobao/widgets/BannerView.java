/*
 * Builds a banner from layout resources and keeps its pages and dots in step. initView must run
 * first, because it creates the inflater and finds the SwipeView and dot row that every other
 * method uses. setDefaultImageResId and setBanners then add pages through addPage, which adds one
 * page and one dot each time, so both rows always hold the same number of children. The switch
 * listener and setBanners both pass a page index to setActiveInactiveDrawables to highlight the
 * matching dot.
 */
package com.norretia.duobao.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretia.duobao.model.HomeBannerModel;

import java.util.List;

/**
 * Controller for a banner: pages of images in a SwipeView with a row of indicator dots. The banner
 * layout holds the SwipeView (flipLayoutId) and, as the last child of the SwipeView's parent, the
 * dot row (indicatorLayoutId). Each page is an item layout whose root is an HttpImageView, each dot
 * an indicator item layout whose root is an ImageView.
 */
public class BannerView {
    private final Activity activity;
    private final int bannerLayoutRes;
    private final int itemLayoutRes;
    private final int indicatorItemLayoutRes;
    private final int flipLayoutId;
    private final int indicatorLayoutId;

    private LayoutInflater inflater;
    private View bannerLayout;
    SwipeView swipeView;
    private ViewGroup indicatorLayout;
    private int defaultImageResId;

    /**
     * The tag is not used.
     */
    public BannerView(Activity activity, int bannerLayoutRes, int itemLayoutRes, int indicatorItemLayoutRes,
                      int flipLayoutId, int indicatorLayoutId, String tag) {
        this.activity = activity;
        this.bannerLayoutRes = bannerLayoutRes;
        this.itemLayoutRes = itemLayoutRes;
        this.indicatorItemLayoutRes = indicatorItemLayoutRes;
        this.flipLayoutId = flipLayoutId;
        this.indicatorLayoutId = indicatorLayoutId;
    }

    public void initView() {
        inflater = LayoutInflater.from(activity);
        // With a null parent the root's layout_ attributes are not applied; the caller attaches
        // getBannerLayout() to its own parent.
        bannerLayout = inflater.inflate(bannerLayoutRes, null);
        swipeView = (SwipeView) bannerLayout.findViewById(flipLayoutId);
        indicatorLayout = (ViewGroup) bannerLayout.findViewById(indicatorLayoutId);
        swipeView.setOnScreenSwitchListener(new BannerSwitchListener());
    }

    /**
     * Shown while a banner image loads, and as the only page until banners arrive (SwipeView needs
     * at least one page to draw).
     */
    public void setDefaultImageResId(int resId) {
        defaultImageResId = resId;
        // A second call only changes the image for later pages; it never adds a second
        // placeholder.
        if (swipeView.getChildCount() == 0) {
            addPage(null);
        }
    }

    public View getBannerLayout() {
        return bannerLayout;
    }

    public void setBanners(List<HomeBannerModel> banners) {
        // Pages and dots are cleared together so their counts stay equal.
        swipeView.removeAllViews();
        indicatorLayout.removeAllViews();
        for (HomeBannerModel banner : banners) {
            addPage(banner.getImg());
        }
        // New pages start at index 0, so the first page is shown and its dot highlighted.
        swipeView.setCurrentScreen(0, false, false);
        swipeView.setActiveInactiveDrawables(0);
    }

    private void addPage(String url) {
        // The parent only supplies layout params, and the view is added by addView below. The item
        // root must be an HttpImageView, or the cast fails.
        HttpImageView imageView = (HttpImageView) inflater.inflate(itemLayoutRes, swipeView, false);
        // 0, the field's initial value, means no default image has been set.
        if (defaultImageResId != 0) {
            imageView.setImageResource(defaultImageResId);
        }
        if (url != null) {
            imageView.setImageUrl(url);
        }
        swipeView.addView(imageView);
        indicatorLayout.addView(inflater.inflate(indicatorItemLayoutRes, indicatorLayout, false));
    }

    /**
     * Moves the highlighted dot to the page shown.
     */
    class BannerSwitchListener implements SwipeView.OnScreenSwitchListener {
        @Override
        public void onScreenSwitched(int screen, boolean swiped) {
            swipeView.setActiveInactiveDrawables(screen);
        }
    }
}
