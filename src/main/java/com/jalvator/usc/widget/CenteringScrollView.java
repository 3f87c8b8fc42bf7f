/*
 * A ScrollView that applies the same centering as CenteringListView: a fixed item width from the
 * CenteringView styleable, or from setItemWidth, becomes equal extra side padding that centers
 * content of that width on screen. The single-argument constructor reads no attributes.
 */
package com.jalvator.usc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.jalvator.usc.R;
import com.jalvator.usc.util.DisplayUtils;

/**
 * Center on the screen if a custom item width was specified in xml or programmatically
 */
public class CenteringScrollView extends ScrollView {

    private int sidePadding;

    public CenteringScrollView(Context context) {
        super(context);
    }

    public CenteringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public CenteringScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        @SuppressWarnings("ResourceType")
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CenteringView, defStyle, 0);
        // An absent attribute yields -1, which equals MATCH_PARENT and so adds no padding.
        int itemWidth = a.getDimensionPixelSize(R.styleable.CenteringView_uscItemWidth, -1);
        // The layout editor preview skips the padding step.
        if (!isInEditMode()) {
            setItemWidth(itemWidth);
        }
        a.recycle();
    }

    public void setItemWidth(int itemWidth) {
        if (itemWidth == -1) {
            itemWidth = FrameLayout.LayoutParams.FILL_PARENT;
        }
        if (itemWidth != FrameLayout.LayoutParams.MATCH_PARENT && itemWidth != FrameLayout.LayoutParams.WRAP_CONTENT) {
            // Example: screen x 720 and width 600 give 60 on each side, added on top of the
            // existing padding. Each call adds again, and a width wider than the screen gives
            // negative padding.
            sidePadding = (DisplayUtils.getScreenSize(getContext()).x - itemWidth) / 2;
            setPadding(sidePadding + getPaddingLeft(), getPaddingTop(), sidePadding + getPaddingRight(), getPaddingBottom());
        } else {
            // Match or wrap widths leave the padding unchanged and record 0.
            sidePadding = 0;
        }
    }
}
