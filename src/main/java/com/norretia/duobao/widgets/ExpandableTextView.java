/*
 * A RelativeLayout that shows a text view either in full or cut to maxCollapsedLines lines, and
 * animates its own height between the two when the text or the optional arrow image is clicked.
 * setText marks the text as changed. The next onMeasure then measures the full text and stores its
 * height in collapsedOffset. Only when the text has more lines than the limit does it show the
 * arrow and clear measuring, which is what lets toggle run. toggle flips expanded, picks a target
 * height and starts an ExpandAnimation that resizes both the text view and this layout on every
 * frame.
 */
package com.norretia.duobao.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;

public class ExpandableTextView extends RelativeLayout implements
		View.OnClickListener {

	private static final String TAG = ExpandableTextView.class.getSimpleName();
	private static final int DEFAULT_ANIM_DURATION = 300;
	private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
	private static final int MAX_COLLAPSED_LINES = 8;

	/**
	 * Found by id in onFinishInflate; every measure and animation step reads it, so it must exist
	 * in the inflated layout.
	 */
	protected TextView contentText;
	/**
	 * Optional: it may be missing from the layout or replaced through setArrowButton, and when
	 * present its visibility gates toggle.
	 */
	protected ImageView arrowView;

	/**
	 * Full height of the text in pixels, all lines plus compound padding, measured with no line
	 * limit; toggle uses it as the target when leaving the cut state.
	 */
	private int collapsedOffset;
	/**
	 * Set by setText so the next onMeasure redoes the two-pass measurement; cleared at the start
	 * of that pass.
	 */
	private boolean textChanged = false;
	/**
	 * True while the text is shown cut to maxCollapsedLines lines, as onMeasure and toggle apply
	 * it; false shows every line.
	 */
	boolean expanded = false;
	/**
	 * Height of the whole layout in the cut state; -1 until onMeasure or toggle first computes it.
	 */
	int expandedHeight = -1;
	int maxCollapsedLines;
	int bottomOffset;
	private int animationDuration;
	float textAlpha;
	private Drawable expandIcon;
	private Drawable collapseIcon;
	private Handler handler = new Handler();
	/**
	 * True from construction and during each re-measure, and stays true when the text fits within
	 * maxCollapsedLines, which keeps toggle a no-op.
	 */
	private boolean measuring = true;
    /**
     * Once toggle sets it, onInterceptTouchEvent takes every touch away from the children for as
     * long as it stays true.
     */
    boolean interceptTouches;
    private int position;
    /**
     * When set, toggle records each new expanded value in it under position.
     */
    private SparseBooleanArray expandStates;
	OnExpandStateChangeListener listener;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ExpandableTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(attrs);
	}

	public void setArrowButton(ImageView imageView) {
		this.arrowView = imageView;
	}

	public void toggle() {
		// Since && binds tighter than ||, this reads as measuring || (arrow present and not
		// visible), so with no arrow only measuring blocks the toggle.
		if (measuring || arrowView != null && arrowView.getVisibility() != VISIBLE) {
			return;
		}
		expanded = !expanded;
		if (arrowView != null) {
			arrowView.setImageDrawable(expanded ? expandIcon : collapseIcon);
		}

        if (expandStates != null) {
            expandStates.put(position, expanded);
        }

        interceptTouches = true;

		// Starting from the full text, the cut height is known only once a cut measure stored it.
		// Until then it is the container less the text plus its first maxCollapsedLines lines.
		if (expanded && expandedHeight == -1) {
			expandedHeight = getHeight() - contentText.getHeight()
					+ contentText.getLayout().getLineTop(maxCollapsedLines)
					+ contentText.getCompoundPaddingTop() + contentText.getCompoundPaddingBottom();
		}
		// The full-text target is the container less the current text plus the full text height:
		// container 380, text 280 and collapsedOffset 420 give 520.
		Animation animation = expanded ? new ExpandAnimation(this,
                getHeight(), expandedHeight) : new ExpandAnimation(this,
                getHeight(), getHeight() - contentText.getHeight() + collapsedOffset);
        // Keeps the last frame's transformation applied after the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new ExpandableAnimationListener(this));
        // Drops any animation still running from an earlier toggle, so the new one starts from the
        // current height.
        clearAnimation();
        startAnimation(animation);
        // Runs 200 ms after the animation should end, which is 500 ms with the default duration.
        handler.postDelayed(new ExpandableRunnable(this),
                animationDuration + 200);
	}

	@Override
	public void onClick(View v) {
		toggle();
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouches;
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	/**
	 * Measures twice after a text change: first with no line limit to get the full height, then,
	 * if the text is longer than maxCollapsedLines, again with the limit applied when expanded is
	 * true. Passes with unchanged text, or while GONE, do one normal measure.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!textChanged || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		textChanged = false;

		if (arrowView != null) {
			// Hidden until the measurement shows the text is long enough to need it.
			arrowView.setVisibility(GONE);
		}

		measuring = true;
		// Lifts any earlier line limit so the first pass lays out every line.
		contentText.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (contentText.getLineCount() > maxCollapsedLines) {
            // Relies on the text layout that the pass above just built.
            collapsedOffset = measureTextHeight(contentText);
            if (expanded) {
                contentText.setMaxLines(maxCollapsedLines);
            }
            if (arrowView != null) {
                arrowView.setVisibility(VISIBLE);
            }

            measuring = false;
            // Second pass so the measured size reflects the line limit and the arrow's visibility.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (expanded) {
                contentText.post(new HeightRunnable(this));
                // -1 means not yet known; only the first such pass, or toggle, stores it.
                if (expandedHeight == -1) {
                    expandedHeight = getMeasuredHeight();
                }
            }
        }
	}

	public void setOnExpandStateChangeListener(
			final OnExpandStateChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Must be called after onFinishInflate, since it writes to contentText. Null or empty text
	 * hides the whole layout; any other text shows it and triggers the two-pass measure on the
	 * next layout.
	 */
	public void setText(final CharSequence text) {
		textChanged = true;
		contentText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public CharSequence getText() {
		// Gives an empty string before the child views are found.
		return contentText == null ? "" : contentText.getText();
	}

	/**
	 * The view starts GONE until setText gives it non-empty text.
	 */
	private void parseAttributes(final AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ExpandableTextView);
		// Defaults apply when an attribute is absent: 8 lines, 300 ms and a starting alpha of 0.7.
		maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_etv_maxCollapsedLines, MAX_COLLAPSED_LINES);
		animationDuration = a.getInt(R.styleable.ExpandableTextView_etv_animDuration, DEFAULT_ANIM_DURATION);
		textAlpha = a.getFloat(R.styleable.ExpandableTextView_etv_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
		expandIcon = a.getDrawable(R.styleable.ExpandableTextView_etv_expandDrawable);
		collapseIcon = a.getDrawable(R.styleable.ExpandableTextView_etv_collapseDrawable);

		// Built-in arrow images stand in for either icon not given in XML.
		if (expandIcon == null) {
			expandIcon = loadDrawable(getContext(),
                    R.mipmap.text_arrow);
		}
		if (collapseIcon == null) {
			collapseIcon = loadDrawable(getContext(),
                    R.mipmap.text_up_arrow);
		}
		// Returns the TypedArray to the system; it must not be read after this.
		a.recycle();
		setVisibility(GONE);
	}

	/**
	 * The expandable_text view is required, as its click listener is set without a null check; the
	 * expand_collapse image is optional. Clicks on either go to toggle.
	 */
	private void findViews() {
		contentText = (TextView) findViewById(R.id.expandable_text);
		contentText.setOnClickListener(this);
		arrowView = (ImageView) findViewById(R.id.expand_collapse);
		if (arrowView != null) {
			arrowView.setImageDrawable(expanded ? expandIcon : collapseIcon);
			arrowView.setOnClickListener(this);
		}
	}

	private static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private static boolean hasLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

    /**
     * Before Honeycomb, which lacks View.setAlpha, a zero-length AlphaAnimation with fill-after
     * holds the alpha, and it replaces any animation already running on that view.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static void setViewAlpha(final View view, final float alpha) {
        if (hasHoneycomb()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

	/**
	 * Lollipop and later resolve the drawable against the context's theme.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable loadDrawable(final Context context,
			final int resourceId) {
		final Resources resources = context.getResources();
		return hasLollipop() ? resources.getDrawable(resourceId,
				context.getTheme()) : resources.getDrawable(resourceId);
	}

	/**
	 * The top of line index lineCount is the bottom of the last line, so 12 lines of 30 px with 10
	 * px padding on each side give 360 + 20 = 380. It needs a non-null layout, so call it only
	 * after a measure.
	 */
	private static int measureTextHeight(final TextView contentText) {
		return contentText.getLayout().getLineTop(contentText.getLineCount())
				+ (contentText.getCompoundPaddingTop() + contentText
						.getCompoundPaddingBottom());
	}

	public interface OnExpandStateChangeListener {

		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	/**
	 * Resizes this layout and caps the text view's height on every frame, so the parent lays out
	 * again as the view grows or shrinks.
	 */
	class ExpandAnimation extends Animation {

		private final int startHeight;
		private final int endHeight;
		private final View view;

		public ExpandAnimation(final View view, final int startHeight,
				final int endHeight) {
			this.view = view;
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			setDuration(animationDuration);
		}

		@Override
		protected void applyTransformation(final float interpolatedTime,
				final Transformation transformation) {
			// Linear between the two heights and truncated to int: from 520 to 380 at
			// interpolatedTime 0.5 gives 450.
			final int newHeight = (int) (startHeight + (endHeight - startHeight)
					* interpolatedTime);

            contentText.setMaxHeight(newHeight - bottomOffset);
            // Fades the text from textAlpha up to fully opaque; the exact compare skips the alpha
            // work when the start value is already 1.
            if (Float.compare(textAlpha, 1f) != 0) {
                setViewAlpha(contentText, textAlpha
                        + ((1f - textAlpha) * interpolatedTime));
            }

			view.getLayoutParams().height = newHeight;
			view.requestLayout();
		}

		@Override
		public void initialize(final int width, final int height,
				final int parentWidth, final int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
}
