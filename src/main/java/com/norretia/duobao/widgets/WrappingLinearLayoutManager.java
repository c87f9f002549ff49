/*
 * Sizes a RecyclerView to its content by measuring every adapter item during the layout manager's
 * measure pass. Along the orientation the item sizes are summed, and the cross size comes from the
 * first item, unless the parent gives an exact size on that axis. Each item is fetched from the
 * recycler, measured with padding, decorations and margins into a shared two-slot array, then
 * given back to the recycler.
 */
package com.norretia.duobao.widgets;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrappingLinearLayoutManager extends LinearLayoutManager
{
	/**
	 * Reused output slots, index 0 for width and index 1 for height, so no array is allocated per
	 * item.
	 */
	private int[] measureCache = new int[2];

	protected WrappingLinearLayoutManager()
	{
		// Built without a Context, so LinearLayoutManager keeps its default vertical orientation
		// until it is changed.
		super(null);
	}

	public boolean canScrollVertically()
	{
		// Never scrolls vertically, whatever the orientation.
		return false;
	}

	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		int width = 0;
		int height = 0;
		for (int i = 0; i < getItemCount(); i++){
			// Horizontal: widths add up, and the height comes from the first item.
			if (getOrientation() == HORIZONTAL)
			{
				// An UNSPECIFIED width lets the item take its natural width.
				measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightMeasureSpec, this.measureCache);
				width += this.measureCache[0];
				if (i == 0) {
					height = this.measureCache[1];
				}
			}
			else {
				// Vertical: heights add up and the width comes from the first item; three items of
				// 120 px each, margins included, give 360.
				measureItem(recycler, i, widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), this.measureCache);
				height += this.measureCache[1];
				if (i == 0) {
					width = this.measureCache[0];
				}
			}
		}
		switch (widthMode)
		{
			// An exact size overrides the summed size; AT_MOST is not clamped.
			case View.MeasureSpec.EXACTLY: 
				width = widthSize;
				break;
			default:
				break;
		}
		switch (heightMode){
			case View.MeasureSpec.EXACTLY: 
				height = heightSize;
				break;
			default:
				break;
		}
		setMeasuredDimension(width, height);
	}

	private void measureItem(RecyclerView.Recycler recycler, int position, int parentWidthSpec, int parentHeightSpec, int[] output){
		View view = recycler.getViewForPosition(position);
		// GONE items count as zero size.
		if (view.getVisibility() == View.GONE)
		{
			output[0] = 0;
			output[1] = 0;
			return;
		}
		// This first measure uses the layout manager's own rules; the spec-based measure below
		// replaces it.
		measureChildWithMargins(view, 0, 0);
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
		// The parent spec minus padding and decoration insets, resolved against the width the item
		// asks for.
		int widthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec, getPaddingLeft() + getPaddingRight() + getLeftDecorationWidth(view) + getRightDecorationWidth(view), lp.width);
		int heightSpec = ViewGroup.getChildMeasureSpec(parentHeightSpec, getPaddingTop() + getPaddingBottom() + getTopDecorationHeight(view) + getBottomDecorationHeight(view), lp.height);

		view.measure(widthSpec, heightSpec);
		output[0] = (getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin);
		output[1] = (getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin);
		// Returned to the recycler so that layout can reuse the view.
		recycler.recycleView(view);
	}
}
