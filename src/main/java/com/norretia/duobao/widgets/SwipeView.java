/*
 * Pages its child views horizontally, one full width per screen, with a height equal to a screen
 * dimension times an XML ratio. A horizontal drag scrolls the content directly. On release, a fast
 * fling or an offset of more than a quarter width picks a neighbouring screen, and animateToScreen
 * starts the Scroller toward it. computeScroll drives that animation and, once it ends, commits
 * targetScreen into currentScreen and notifies the switch listener, so targetScreen stays set from
 * the start of a move until that commit. Targets of -1 and of the child count are wrap positions:
 * dispatchDraw paints the last or first child beyond the ends, and the commit jumps to the real
 * screen.
 */
package com.norretia.duobao.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Scroller;

import com.norretia.duobao.util.ResourceFinder;
import com.norretia.duobao.util.ScreenUtils;

/**
 * 横滑
 *
 */
@SuppressLint("WrongCall")
public final class SwipeView extends ViewGroup {
	/**
	 * Static, so every instance's initView overwrites the one shared value; here it only scales
	 * the indicator size.
	 */
	private static float density;
	/**
	 * Read from the unnamespaced height_width_ratio XML attribute; it stays 0 when the view is
	 * built with only a Context, which makes the forced height 0.
	 */
	private float height_width_ratio; // 高宽比
	/**
	 * 右滑翻页控制
	 */
	public interface SwipeManualListener{
		/**
		 * Called with true on each touch-down while a listener is set.
		 */
		public void onSwipeStateChanged(boolean swipe);
	}

	/**
	 * Your preferred way to listen for changes in current screen.
	 *
	 */
	public interface OnScreenSwitchListener {
		/**
		 * Notifies listeners about the new screen. Runs after the animation
		 * completed.
		 *
		 * @param screen
		 *            The new screen index.
		 */
		void onScreenSwitched(int screen, boolean swiped);
	}

	/**
	 * 是否需要初始化滚动
	 */
	private boolean needsInitialScroll = true;
	/**
	 * 滚动至 位置
	 */
	private int targetScreen = -999;

	/**
	 * 0 未点击 1 横向 -1 纵向
	 */
	private int touchMode = 0;
	/**
	 * Width from the previous measure pass; starts at -1 so that a later change of width can be
	 * detected.
	 */
	private int lastWidth = -1;
	/**
	 * Taken from ScreenUtils.getScreenSize by orientation, then multiplied by the ratio to give
	 * height.
	 */
	private int screenSize; // 屏幕宽、或者高

	/**
	 * Exact height forced on this view and on every child in onMeasure.
	 */
	private int height;
	/**
	 * Moves with the finger during a drag, so each move scrolls by the step since the last event,
	 * not since the down.
	 */
	private float touchDownX;
	/**
	 * Set only in the down case of onInterceptTouchEvent; onTouchEvent reads it for its tap test.
	 */
	private float touchDownY;
	/**
	 * Set when a move actually scrolls and cleared on release; setCurrentScreen can also set it,
	 * and computeScroll passes its value at commit time to the listener.
	 */
	private boolean dragging;
	private int touchSlop;
	/**
	 * Minimum horizontal speed, in pixels per second, that turns a release into a one-screen
	 * fling.
	 */
	private int flingThreshold;
	private int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private SwipeManualListener manualListener;
	/**
	 * Looked up by id name the first time and reused afterwards.
	 */
	private ViewPager mainPager=null; // 主要ViewPager，触摸时禁止其拦截事件

	public SwipeView(Context context) {
		super(context);
		initView();
	}
    
	public void setSwipeManualListener(SwipeManualListener listener){
		this.manualListener = listener; 
	}
	
	/**
	 * 查找主要ViewPager
	 */
	private void findMainPager(){
		// Only a hosting Activity is searched, so a view with any other kind of context never
		// finds a pager.
		if (mainPager == null && getContext() instanceof Activity) {
			mainPager = (ViewPager) (((Activity) getContext()).findViewById(ResourceFinder.getInstance(getContext()).getIdResId("main_pager")));
		} 
		if(mainPager!=null){
			// Repeated at every touch entry point, because a ViewGroup clears this request when a
			// new gesture begins.
			mainPager.requestDisallowInterceptTouchEvent(true);
		}
	}
	
	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must run before initView, which uses the ratio to compute height.
		height_width_ratio = attrs.getAttributeFloatValue(null, "height_width_ratio", 0);
		initView();
	}

	/**
	 * 当前项
	 */
	private int currentScreen;
	/**
	 * 滚动
	 */
	private Scroller scroller;
	private float indicatorSize;
	private Drawable activeDrawable;
	private Drawable inactiveDrawable;

	/**
	 * 初始化
	 */
	private void initView() {

		scroller = new Scroller(getContext());
		density = getResources().getDisplayMetrics().density;
		// Indicator dot of 7 dp; a density of 3 gives 21 px.
		indicatorSize = 7 * density;
 
		 
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// 600 dp per second in pixels; a density of 2 gives 1200 px/s.
		flingThreshold = (int) (600f * metrics.density);

		ViewConfiguration configuration = ViewConfiguration.get(getContext()); 
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		// Comes after indicatorSize is set, because the dots are sized from it.
		createIndicatorDrawables();
		Configuration config = getContext().getResources().getConfiguration();
		int[] screen = ScreenUtils.getScreenSize();
		// Index 0 of the size pair is used in portrait and index 1 otherwise; a ratio of 0.5 on
		// 1080 gives a height of 540.
		if(config.orientation != Configuration.ORIENTATION_PORTRAIT){
			screenSize = screen[1]; 
			height = (int)(screenSize * height_width_ratio);  
		}else {
			screenSize = screen[0]; 
			height = (int)(screenSize * height_width_ratio); 
		}
	}

	@SuppressLint("WrongCall")
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming height spec is ignored; the view is always exactly height tall.
		int heightSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);// 指定最小、最大 高度
		super.onMeasure(widthMeasureSpec, heightSpec);

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Each child takes the whole width, so the parent must supply an exact one.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ViewSwitcher can only be used in EXACTLY mode.");
		}
		if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ViewSwitcher can only be used in EXACTLY mode.");
		}
		// The children are given the same width and height as the workspace
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child gets the full width and the forced height, so screen i sits at i times
			// the width.
			getChildAt(i).measure(widthMeasureSpec, heightSpec);
		}

		if (needsInitialScroll) {
			// The first pass places the current screen without animation, since the width is not
			// known before this point.
			scrollTo(currentScreen * widthSize, 0);
			needsInitialScroll = false;
		} else if (widthSize != lastWidth) { // recalculate
			// width
			int displayWidth = ((WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			// On a width change, a zero-length scroll to the current screen is started and
			// targetScreen is set, so computeScroll commits it and fires the listener.
			targetScreen = Math.max(0,
					Math.min(getCurrentScreen(), getChildCount() - 1));
			int dx = targetScreen * displayWidth - getScrollX(); 
			scroller.startScroll(getScrollX(), 0, dx, 0, 0);
		}
		lastWidth = widthSize;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		int childLeft = 0;
		final int childY = 0;
		// Children are laid out left to right at their measured widths; GONE children take no
		// room, which shifts the ones after them.
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, childY, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		findMainPager();
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		findMainPager();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			
			// With a manual listener set, the listener is told a swipe started and the down event
			// is left to the children.
			if(manualListener!=null){ //通知父类 不要拦截事件  如果有
				manualListener.onSwipeStateChanged(true);
				return false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a horizontal drag has been claimed, the rest of the gesture is intercepted.
			if (touchMode == 1) {
				return true;
			} else if (touchMode == -1) {
				return false;
			}
			float x = event.getX();  
			int xDiff = (int) Math.abs(x - touchDownX);
			boolean xMoved = xDiff > touchSlop;
			// Past touchSlop the drag is claimed, but this event still returns false, so
			// interception starts with the next move.
			if (xMoved) {
				touchMode = 1;
				touchDownX = x;
			}
			break;
		}

		return false;
	}
   
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		findMainPager();
		// Obtained lazily and recycled after a drag release, so each drag gets a fresh tracker.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN: 
			touchDownTime = System.currentTimeMillis();
			tapDownX = x;
			// A touch stops any running snap animation where it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			touchDownX = x;
			if (scroller.isFinished()) {
				touchMode = 0;
			} else {
				touchMode = 1;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (touchMode == 1) {
				VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity in pixels per second, capped at the system maximum; a positive value
				// means the finger moved right, toward the previous screen.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();

				// Example with density 2: a velocity of 1500 on screen 2 goes to screen 1, while
				// 800 falls through to the quarter-width snap.
				if (velocityX > flingThreshold && currentScreen > 0) {
					scrollToScreen(currentScreen - 1);
				} else if (velocityX < -flingThreshold
						&& currentScreen < getChildCount() - 1) {
					scrollToScreen(currentScreen + 1);
				} else {
					snapToNearestScreen(false);
				}
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}

			touchMode = 0;
			// A release within 120 ms that moved at most 5 px on each axis counts as a click.
			if (action == MotionEvent.ACTION_UP
					&& System.currentTimeMillis() - touchDownTime <= 120) {
				int x_offset = (int) Math.abs(tapDownX - x);
				int y_offset = (int) Math.abs(touchDownY - y);
				if (x_offset <= 5 && y_offset <= 5) {
					performClick();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// Measured from touchDownX, which follows the finger, so any single step past
			// touchSlop marks the gesture as horizontal.
			boolean xMoved = (int) Math.abs(x - touchDownX) > touchSlop;
			if (xMoved) {
				touchMode = 1;
			}

			if (touchMode == 1) {
				// A positive deltaX means the finger moved left and the content scrolls right.
				int deltaX = (int) (touchDownX - x);
				touchDownX = x;
				int scrollX = getScrollX();
				if (deltaX < 0) {
					if (scrollX > 0) {
						dragging = true;
						// Scrolling never goes left of 0: with scrollX at 30 and deltaX at -50 it
						// scrolls by -30.
						scrollBy(Math.max(-scrollX, deltaX), 0);
					}
				} else if (deltaX > 0) {
					// Room left before the last child's right edge meets the view's right edge;
					// three 1000 px children with scrollX at 1500 leave 500.
					int availableToScroll = getChildAt(getChildCount() - 1)
							.getRight()
							- scrollX - getWidth();
					if (availableToScroll > 0) {
						dragging = true;
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			}
			break;
		}
		// Consumes every event, so the whole gesture stays with this view.
		return true;
	}

	protected void dispatchDraw(Canvas canvas) {
		// At rest with no pending target, only the current child is drawn.
		boolean fastDraw = touchMode != 1
				&& targetScreen == -999;
		int width;
		if (fastDraw) {
			drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
		} else {
			long drawingTime = getDrawingTime();
			width = getWidth();
			// Fractional screen position; scrollX 2400 over a width of 1000 gives 2.4, between
			// screens 2 and 3.
			float scrollPos = (float) getScrollX() / width;
			final int leftScreen;
			final int rightScreen;
			boolean leftToRight;
			final int childCount = getChildCount();
			// Scrolled left of the first screen, toward the -1 wrap target, so the last child is
			// painted on the left.
			if (scrollPos < 0) {
				leftScreen = childCount - 1;
				rightScreen = 0;
				leftToRight = false;
			} else {
				leftScreen = Math.min((int) scrollPos, childCount - 1);
				// The modulo makes child 0 the right-hand neighbour of the last screen.
				rightScreen = (leftScreen + 1) % childCount;
				leftToRight = true;
			}

			if (isValidScreen(leftScreen)) {
				if (rightScreen == 0 && leftToRight == false) {
					// Shifted by the width of the whole strip, so the last child appears just left
					// of child 0.
					canvas.translate(-childCount * width, 0);
					drawChild(canvas, getChildAt(leftScreen), drawingTime);
					canvas.translate(childCount * width, 0);
				} else {
					drawChild(canvas, getChildAt(leftScreen), drawingTime);
				}
			}
			// At an exact screen position only one child is visible.
			if ((scrollPos != leftScreen) && isValidScreen(rightScreen)) {
				if (rightScreen == 0 && leftToRight == true) {
					// With 3 children and scrollPos at 2.4, child 0 is drawn shifted by 3 widths,
					// just right of child 2.
					canvas.translate(childCount * width, 0);
					drawChild(canvas, getChildAt(rightScreen), drawingTime);
					canvas.translate(-childCount * width, 0);
				} else {
					drawChild(canvas, getChildAt(rightScreen), drawingTime);
				}
			}
		}
	}

	private boolean isValidScreen(int whichScreen) {
		return (whichScreen >= 0 && whichScreen < getChildCount());
	}

	public void computeScroll() {
		// While the animation runs, the Scroller's position is applied and the view redraws until
		// it finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (targetScreen != -999) { // 修复滑动 定位
			// The -1 wrap jumps to the last screen and the child-count wrap jumps back to the
			// first.
			if (targetScreen == -1) {
				currentScreen = getChildCount() - 1;
				scrollTo(currentScreen * getWidth(), getScrollY());
			} else if (targetScreen == getChildCount()) {
				currentScreen = 0;
				scrollTo(0, getScrollY());
			} else {
				currentScreen = Math.max(0,
						Math.min(targetScreen, getChildCount() - 1));
			}
			if (screenSwitchListener != null) {
				screenSwitchListener.onScreenSwitched(currentScreen, dragging);
			}

			// Returning to the no-target sentinel also re-enables the fast drawing path.
			targetScreen = -999;
		}
	}

	/**
	 * 获取当前项
	 */
	public int getCurrentScreen() {
		return this.currentScreen;
	}

	/**
	 * 手动设置 项
	 */
	public void setCurrentScreen(int currentScreen, boolean animate,
			boolean dragging) {
		this.dragging = dragging;
		// Clamped to the range -1 through the child count, which keeps the two wrap positions.
		this.currentScreen = Math.max(-1,
				Math.min(currentScreen, getChildCount()));
		if (animate) {
			// For the last screen, snapToNearestScreen(true) animates to currentScreen, which
			// already holds that index.
			if (this.currentScreen == getChildCount() - 1) {
				snapToNearestScreen(true);
			} else {
				animateToScreen(currentScreen, 500);
			}
		} else {
			scrollTo(this.currentScreen * getWidth(), 0);
			// computeScroll commits it, so the wrap positions land on the last or the first screen.
			targetScreen = this.currentScreen;
		}
		invalidate();
	}

	/**
	 * 设置 项
	 */
	private OnScreenSwitchListener screenSwitchListener;

	/**
	 * 设置监听器
	 */
	public void setOnScreenSwitchListener(
			OnScreenSwitchListener onScreenSwitchListener) {
		this.screenSwitchListener = onScreenSwitchListener;
	}

	/**
	 * 停止并 到最近的项
	 */
	private void snapToNearestScreen(boolean animate) {
		int screenWidth = getWidth();
		int scrollX = getScrollX();
		int whichScreen = currentScreen;
		// Offset from the current screen's position; a negative value means scrolled toward the
		// previous screen.
		int deltaX = scrollX - (currentScreen * screenWidth);
		if (!animate) {
			// More than a quarter width moves one screen: with a width of 1000, a deltaX of -300
			// moves back one, while -200 stays.
			if ((deltaX < 0) && (currentScreen != 0)
					&& ((screenWidth / 4) < -deltaX)) {
				whichScreen--;
			} else if ((deltaX > 0)
					&& (currentScreen + 1 != getChildCount())
					&& ((screenWidth / 4) < deltaX)) {
				whichScreen++;
			} else if (deltaX == 0 && scrollX > 0) { 
				whichScreen = whichScreen + 1; 
				animateToScreen(whichScreen,500);
				return;
			} else if (deltaX == 0 && scrollX == 0) {
				whichScreen = whichScreen - 1; 
				animateToScreen(whichScreen,500);
				return;
			}
			
			scrollToScreen(whichScreen);
		} else {
			animateToScreen(whichScreen,500);
		}
	}

	private void scrollToScreen(int whichScreen) {
		animateToScreen(whichScreen, -1);
	}

	private long touchDownTime = 0;
	/** Where the finger went down; touchDownX follows the drag. */
	private float tapDownX;

	/**
	 * 手指移动动画，duration 小于 0 时按距离计算时长
	 */
	private void animateToScreen(int whichScreen, int duration) {
		// Clamped to the range -1 through the child count; the two ends are wrap targets that
		// computeScroll resolves.
		targetScreen = Math.max(-1, Math.min(whichScreen, getChildCount()));
		int dx = (targetScreen * getWidth()) - getScrollX();
		if (duration < 0) {
			// 500 ms per full width: a dx of 400 on a width of 1000 gives 200 ms.
			int d = (int) (((float) Math.abs(dx) / getWidth()) * 500);
			scroller.startScroll(getScrollX(), 0, dx, 0, d);
		} else {
			scroller.startScroll(getScrollX(), 0, dx, 0, duration);
		}
		invalidate();
	}

	public void setActiveInactiveDrawables(int currentScreen) {
		// Expects the parent's last child to be a group of ImageViews, one per screen at matching
		// indices.
		ViewGroup indLayout = (ViewGroup) ((ViewGroup) this.getParent())
				.getChildAt(((ViewGroup) this.getParent()).getChildCount() - 1);
		for (int i = 0; i < this.getChildCount(); i++) {
			ImageView imageView = (ImageView) indLayout.getChildAt(i);
			// The parameter shadows the field; only the passed index gets the active dot.
			if (i == currentScreen) {
				imageView.setBackgroundDrawable(activeDrawable);
			} else {
				imageView.setBackgroundDrawable(inactiveDrawable);
			}
		}
	}

	private void createIndicatorDrawables() {
		activeDrawable = new ShapeDrawable();
		inactiveDrawable = new ShapeDrawable();
		activeDrawable.setBounds(0, 0, (int) indicatorSize, (int) indicatorSize);
		inactiveDrawable.setBounds(0, 0, (int) indicatorSize,
				(int) indicatorSize);

		// Theme colours for the dots, with dark and light grey as fallbacks when a colour is
		// unset.
		int[] attrs = {
				android.R.attr.textColorSecondary,
				android.R.attr.textColorSecondaryInverse };
		TypedArray colors = this.getContext().getTheme()
				.obtainStyledAttributes(attrs);
		Shape activeShape = new OvalShape();
		activeShape.resize(indicatorSize, indicatorSize);
		Shape inactiveShape = new OvalShape();
		inactiveShape.resize(indicatorSize, indicatorSize);

		((ShapeDrawable) activeDrawable).getPaint().setColor(
				colors.getColor(0, Color.DKGRAY));
		((ShapeDrawable) inactiveDrawable).getPaint().setColor(
				colors.getColor(1, Color.LTGRAY));
		((ShapeDrawable) activeDrawable).setShape(activeShape);
		((ShapeDrawable) inactiveDrawable).setShape(inactiveShape);
	}
}
