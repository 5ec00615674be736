/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView, a loading-indicator library that no package
 * registry reached here serves. It keeps only what the app calls: the layout constructors and
 * show(), and draws the platform's indeterminate spinner.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * The library's indicatorName and indicatorColor layout attributes are ignored here.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
