/*
 * Adds nested scrolling to a WebView, so a scrolling parent can move before or after the page
 * scrolls. onTouchEvent works on a copy of each event and reports vertical drags to the parent
 * before and after the WebView scrolls. It shifts the copy by however far the view has moved in
 * its window, so the page sees a steady finger position. The NestedScrollingChild methods hand off
 * to a helper created in initNestedScroll; calls made before that helper exists return false or do
 * nothing. A callback can also be told about every scroll change.
 */
package com.jalvator.widget;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class BrowseScrollableWebView extends WebView implements NestedScrollingChild {
    /**
     * Filled by the helper during each dispatch with how far this view moved in its window; index
     * 1 is the vertical shift.
     */
    private final int[] offsetInWindow = new int[2];
    /**
     * Filled by the parent during a pre-scroll with the distance it used up; index 1 is the
     * vertical part.
     */
    private final int[] consumedOffset = new int[2];
    private NestedScrollingChildHelper nestedHelper;
    private OnScrollChangedCallback scrollCallback;
    /**
     * The finger's y position at the last move, corrected for any window shift since then.
     */
    private int lastMotionY;
    /**
     * The total window shift since ACTION_DOWN. It is added to every event so the WebView sees
     * coordinates as if the view had not moved.
     */
    private int scrollOffset;

    public BrowseScrollableWebView(Context context) {
        this(context, null);
    }

    public BrowseScrollableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BrowseScrollableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScroll();
    }

    public BrowseScrollableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initNestedScroll();
    }

    /**
     * Runs from the three- and four-argument constructors; the shorter constructors chain into the
     * three-argument one. Subclasses override it to add their own setup during construction.
     */
    protected void initNestedScroll() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is copied so that the offsetLocation calls below do not change the caller's
        // event.
        MotionEvent motionEvent = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(motionEvent);
        boolean result = false;
        // The offset is reset at the start of each gesture, so that a new touch starts unshifted.
        if (action == MotionEvent.ACTION_DOWN) {
            scrollOffset = 0;
        }
        // y is read before the offset is applied, so it stays the raw position used for the delta.
        int y = (int) motionEvent.getY();
        motionEvent.offsetLocation(0, scrollOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(motionEvent);
                lastMotionY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up. For example, lastMotionY 500 and y
                // 480 give a deltaY of 20.
                int deltaY = lastMotionY - y;
                /* Dispatch scrolls in the same way as the NestedScrollView */
                if (dispatchNestedPreScroll(0, deltaY, consumedOffset, offsetInWindow)) {
                    // Example: the parent uses 8 of 20 px and the view moves up 8 px
                    // (offsetInWindow[1] = -8). Then deltaY becomes 12, lastMotionY becomes 488,
                    // the event is shifted by +8 and scrollOffset becomes -8.
                    deltaY -= consumedOffset[1];
                    lastMotionY = y - offsetInWindow[1];
                    motionEvent.offsetLocation(0, -offsetInWindow[1]);
                    scrollOffset += offsetInWindow[1];
                }
                result = super.onTouchEvent(motionEvent);

                // The rest of deltaY is reported as unconsumed. If the parent then scrolls, its
                // window shift is applied to the event, the running offset and lastMotionY in the
                // same way as above.
                if (dispatchNestedScroll(0, offsetInWindow[1], 0, deltaY,
                        offsetInWindow)) {
                    motionEvent.offsetLocation(0, offsetInWindow[1]);
                    scrollOffset += offsetInWindow[1];
                    lastMotionY -= offsetInWindow[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(motionEvent);
                // Ending the nested scroll on up or cancel stops the parent from tracking the
                // finished gesture.
                stopNestedScroll();
                break;
            default:
                result = super.onTouchEvent(motionEvent);
                break;
        }
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (null != nestedHelper) {
            nestedHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return (null != nestedHelper &&
                nestedHelper.isNestedScrollingEnabled());
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return null != nestedHelper && nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        if (null != nestedHelper) {
            nestedHelper.stopNestedScroll();
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return null != nestedHelper && nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return null != nestedHelper && nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return null != nestedHelper && nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return null != nestedHelper && nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return null != nestedHelper && nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * The callback runs after each onScrollChanged; passing null stops the calls.
     */
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        scrollCallback = callback;
    }

    public interface OnScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
