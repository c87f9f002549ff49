/*
 * Posted to an ExpandTextView so that it runs after layout, when getLineCount() reports the real
 * number of lines.
 */
package com.norretia.duobao.widgets;

import android.view.View;

/**
 * Runs after the first layout: keeps the full line count, then collapses the text to one line.
 * The arrow shows only when there is more than one line.
 */
class ExpandLineRunnable implements Runnable {
    final ExpandTextView textView;

    ExpandLineRunnable(ExpandTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        // ExpandAnimationListener later uses this count as the expanded limit.
        textView.maxLines = textView.getLineCount();
        textView.setMaxLines(1);
        if (textView.arrowView != null) {
            textView.arrowView.setVisibility(textView.maxLines > 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
