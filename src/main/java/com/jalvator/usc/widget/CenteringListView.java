/*
 * A ListView that reads an item width from the CenteringView styleable. When a fixed pixel width
 * is given, it adds equal left and right padding so items of that width sit centered on the
 * screen. The attribute-less constructor skips this, so setItemWidth must then be called directly.
 */
package com.jalvator.usc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalvator.usc.R;
import com.jalvator.usc.util.DisplayUtils;

/**
 * <P>sets left and right padding to
 * center the list when a custom item view width was specified in xml or programmatically</p>
 */
public class CenteringListView extends ListView {

    private int sidePadding;

    public CenteringListView(Context context) {
        super(context);
    }

    public CenteringListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public CenteringListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        @SuppressWarnings("ResourceType")
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CenteringView, defStyle, 0);
        // -1 is the default when the attribute is absent.
        int itemWidth = a.getDimensionPixelSize(R.styleable.CenteringView_uscItemWidth, -1);
        // In the layout editor no padding is applied.
        if (!isInEditMode()) {
            setItemWidth(itemWidth);
        }
        a.recycle();
    }

    public void setItemWidth(int itemWidth) {
        // FILL_PARENT and MATCH_PARENT are both -1, so a missing width falls into the no-padding
        // branch.
        if (itemWidth == -1) {
            itemWidth = FrameLayout.LayoutParams.FILL_PARENT;
        }
        if (itemWidth != FrameLayout.LayoutParams.MATCH_PARENT && itemWidth != FrameLayout.LayoutParams.WRAP_CONTENT) {
            // Example: screen x 1080 and item width 720 give sidePadding 180. It is added to the
            // current padding, so repeated calls accumulate, and a width larger than the screen
            // gives a negative value.
            sidePadding = (DisplayUtils.getScreenSize(getContext()).x - itemWidth) / 2;
            setPadding(sidePadding + getPaddingLeft(), getPaddingTop(), sidePadding + getPaddingRight(), getPaddingBottom());
        } else {
            sidePadding = 0;
        }
    }
}
