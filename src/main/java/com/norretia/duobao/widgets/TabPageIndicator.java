/*
 * Shows one tab per page of a bound ViewPager inside a horizontally scrolling LinearLayout and
 * keeps the selected tab in step with the pager. setViewPager checks that the adapter implements
 * TabProvider, registers this view as the pager's page-change listener, and builds the tabs from
 * the adapter's titles and icons. Each page selection calls setCurrentItem, which marks the
 * matching tab selected and, when scrolling is enabled, posts a runnable for that tab; page events
 * are also forwarded to an optional second listener. setCurrentItem and updateTextSizes throw
 * until a pager is bound.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.ResourceFinder;
import com.norretia.duobao.util.UiHelper;

 public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener
 {
 	private Context context;
 	private LayoutInflater inflater;
 	/**
 	 * Null until setViewPager is called; every method that reads the adapter or sets the selection
 	 * needs it.
 	 */
 	ViewPager viewPager;
 	/**
 	 * One listener shared by every tab; each tab carries its page position as an Integer tag.
 	 */
 	private View.OnClickListener tabClickListener;
 	private LinearLayout tabContainer;
 	/**
 	 * Index last passed to setCurrentItem or updateTextSizes; it is reapplied after tab rebuilds
 	 * and width changes.
 	 */
 	private int selectedIndex;

 	/**
 	 * The last posted scroll runnable, kept so that a newer request or a detach can cancel it and
 	 * an attach can post it again.
 	 */
 	Runnable pendingScroll;
 	private ViewPager.OnPageChangeListener pageChangeListener;
 	/**
 	 * Off by default, so selection changes do not post a scroll until setCanScroll(true) is
 	 * called.
 	 */
 	private boolean canScroll = false;
 	/**
 	 * Layout resource name for each tab, resolved by name through ResourceFinder.
 	 */
 	private String subLayoutName  = "tab_indicator_item";

 	public TabPageIndicator(Context context)
 	{
 		this(context, null);
 	}

 	public TabPageIndicator(Context context, AttributeSet attrs)
 	{
 		super(context, attrs);
 		this.context = context;
 		this.tabClickListener = new TabClickListener(this);
 		setHorizontalScrollBarEnabled(false);
 		setSmoothScrollingEnabled(true);
 		setHorizontalFadingEdgeEnabled(false);
 		setHorizontalScrollBarEnabled(false);
 		
 		this.inflater = LayoutInflater.from(context);
 		// The tab layout name comes from the sub_layout_name attribute, when given, and replaces
 		// the default.
 		if (attrs != null && attrs.getAttributeValue(null,"sub_layout_name") != null){
 			this.subLayoutName = attrs.getAttributeValue(null,"sub_layout_name");
 		}
 		this.tabContainer = new LinearLayout(getContext());
 		// The single child wraps its tabs' width and fills the height.
 		addView(this.tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
 	}

 	/**
 	 * Recomputed on each measure; it is -1 with fewer than two tabs or an unbounded width.
 	 */
 	int maxTabWidth;

 	@Override
 	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
 	{
 		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
 		boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
 		// With an exact width the container is stretched to fill, so the weight-1 tabs share it
 		// equally.
 		setFillViewport(lockedExpanded);

 		final int childCount = this.tabContainer.getChildCount();
 		if ((childCount > 1) && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)){
     		if (childCount > 2){
     			// More than two tabs cap at 40% of the width, e.g. 400 px of 1000; exactly two
     			// tabs cap at half.
     			this.maxTabWidth = ((int)(0.4F * MeasureSpec.getSize(widthMeasureSpec)));
     		} else {
     			this.maxTabWidth = (MeasureSpec.getSize(widthMeasureSpec) / 2);
     		}
     	} else{
     		this.maxTabWidth = -1;
     	}
     	int oldWidth = getMeasuredWidth();
     	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
     	int newWidth = getMeasuredWidth();

     	// After a width change, re-apply the selection so the scroll position follows it. Before
     	// setViewPager there is none; binding applies it then.
     	if ((lockedExpanded) && (oldWidth != newWidth) && (this.viewPager != null)){
     		setCurrentItem(this.selectedIndex);
     	}
 	}

 	private void scrollToTab(int tabIndex){
 		final View tabView = this.tabContainer.getChildAt(tabIndex);
 		// Only the newest scroll request stays queued.
 		if (this.pendingScroll != null){
 			removeCallbacks(this.pendingScroll);
 		}
 		this.pendingScroll = new ScrollToTabRunnable(this, tabView);
 		post(this.pendingScroll);
 	}

 	@Override
 	public void onAttachedToWindow(){
 		super.onAttachedToWindow();
 		if (this.pendingScroll != null){
     		// Posted again so that a request made before attaching still runs.
     		post(this.pendingScroll);
     	}
 	}

 	@Override
 	public void onDetachedFromWindow(){
 		super.onDetachedFromWindow();
 		if (this.pendingScroll != null){
 			removeCallbacks(this.pendingScroll);
 		}
 	}

 	private void addTab(String title, Drawable icon, int position){
 		int resId = ResourceFinder.getInstance(context).getLayoutResId(this.subLayoutName);
 		// The inflated root must be a RelativeLayout holding an android.R.id.text1 TextView for
 		// the cast and setText below.
 		RelativeLayout view = (RelativeLayout)this.inflater.inflate(resId, null);
 		view.setFocusable(true);
 		view.setOnClickListener(this.tabClickListener);
 		TextView textView = (TextView)view.findViewById(android.R.id.text1);
 		textView.setText(title);
 		if (icon != null){
	     	// The icon is placed above the title.
	     	textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	     	textView.setCompoundDrawablePadding(this.context.getResources().getDimensionPixelOffset(R.dimen.header_icon_padding));
     	}
     	view.setTag(Integer.valueOf(position));
     	// Width 0 with weight 1, so tabs split the container evenly; each is inserted at its page
     	// position.
     	this.tabContainer.addView(view, position, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
     }

     	@Override
     	public void onPageScrollStateChanged(int state){
     		if (this.pageChangeListener != null){
     			this.pageChangeListener.onPageScrollStateChanged(state);
     		}
     	}

     	@Override
     	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
     		if (this.pageChangeListener != null){
     			this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
     		}
     	}

     	@Override
     	public void onPageSelected(int position){
     		// Tab state follows the pager first, and then the outside listener is told.
     		setCurrentItem(position);
     		if (this.pageChangeListener != null){
     			this.pageChangeListener.onPageSelected(position);
     		}
     	}

     	public void setViewPager(ViewPager view){
     		PagerAdapter adapter = view.getAdapter();
     		if (adapter == null){
     			throw new IllegalStateException("ViewPager does not have adapter instance.");
     		}
     		if (!(adapter instanceof TabProvider)){
     			throw new IllegalStateException("ViewPager adapter must implement TitleProvider to be used with TitlePageIndicator.");
     		}
     		this.viewPager = view;
     		// Replaces any listener already set on the pager; other code should register through
     		// setOnPageChangeListener on this view instead.
     		view.setOnPageChangeListener(this);
     		updateTabs();
     	}

     	public void updateTabs(){
     		// Every tab is rebuilt from scratch, so badges and text sizes set earlier are lost.
     		this.tabContainer.removeAllViews();
     		TabProvider adapter = (TabProvider)this.viewPager.getAdapter();
     		int tabCount = ((PagerAdapter) adapter).getCount();
     		for (int i = 0; i < tabCount; i++){
     			addTab(adapter.getTabTitle(i), adapter.getTabIcon(i), i);
     		}
     		// A shrinking adapter pulls the selection back: a selection of 5 with 3 tabs becomes
     		// 2.
     		if (this.selectedIndex > tabCount){
     			this.selectedIndex = (tabCount - 1);
     		}
     		setCurrentItem(this.selectedIndex);
     		requestLayout();
     	}

     	public void updateBadge(int tabPosition, int count){
     		int childCount = this.tabContainer.getChildCount();
     		for (int i = 0; i < childCount; i++){
     			View tabView = this.tabContainer.getChildAt(i);
     			if (tabView == null){
     				continue;
     			}
     			TextView textView = (TextView)tabView.findViewById(R.id.tv_count);
     			if (textView != null){
     				// Only the chosen tab shows a badge; every other tab's tv_count is hidden.
     				if (i == tabPosition){
     					AppHelper.setBadgeCount(textView, count);
     				} else{
     					textView.setVisibility(View.GONE);
     				}
     			}
     		}
     	}

     	public void setCurrentItem(int position){
     		if (this.viewPager == null){
     			throw new IllegalStateException("ViewPager has not been bound.");
     		}
     		this.selectedIndex = position;
     		int childCount = this.tabContainer.getChildCount();
     		for (int j = 0; j < childCount; j++){
     			View child = this.tabContainer.getChildAt(j);
     			boolean selected = j == position;
     			// The selected state is set on every tab, not only the chosen one; a scroll is
     			// posted only when canScroll is on.
     			child.setSelected(selected);
     			if ((selected) && (this.canScroll)){
     				scrollToTab(position);
     			}
     		}
     	}

     	public void updateTextSizes(int currentPosition, float otherSize, float currentSize){
     		if (this.viewPager == null){
     			throw new IllegalStateException("ViewPager has not been bound.");
     		}
     		// Records the selection but leaves each tab's selected state untouched.
     		this.selectedIndex = currentPosition;
     		int childCount = this.tabContainer.getChildCount();
     		for (int i = 0; i < childCount; i++){
     			View child = this.tabContainer.getChildAt(i);
     			boolean selected = i == currentPosition;
     			TextView textView = UiHelper.findView(child, android.R.id.text1);
     			if (textView == null){
     				continue;
     			}
     			if (selected){
     				// Sizes are in raw pixels.
     				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
     			} else {
     				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherSize);
     			}
     		}
     	}

     	public void setCanScroll(boolean canScroll)
     	{
     		this.canScroll = canScroll;
     	}

     	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener)
     	{
     		this.pageChangeListener = pageChangeListener;
     	}
     }
