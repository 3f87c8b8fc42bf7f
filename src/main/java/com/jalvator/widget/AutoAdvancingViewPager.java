package com.jalvator.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that turns to its next page by itself every few seconds while it advances (from the last page back to
 * the first), when the tenant supports it. A touch stops the turning until the next start.
 */
public class AutoAdvancingViewPager extends ViewPager {

    /** How long a page shows before the next one. */
    public static final long ADVANCE_MILLIS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, ADVANCE_MILLIS);
        }
    };
    private boolean supportsAutoRotate;
    private boolean advancing;

    public AutoAdvancingViewPager(@NonNull Context context) {
        super(context);
    }

    public AutoAdvancingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportsViewPagerAutoRotate(boolean supportsAutoRotate) {
        this.supportsAutoRotate = supportsAutoRotate;
        if (!supportsAutoRotate) {
            stopAutoAdvance();
        }
    }

    public void startAutoAdvance() {
        if (supportsAutoRotate && !advancing) {
            advancing = true;
            handler.postDelayed(advance, ADVANCE_MILLIS);
        }
    }

    public void stopAutoAdvance() {
        advancing = false;
        handler.removeCallbacks(advance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopAutoAdvance();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoAdvance();
        super.onDetachedFromWindow();
    }

    /** Shrinks and fades the pages beside the one in front, so the carousel shows its neighbours smaller. */
    public static class DashCarouselPageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.9f;
        private static final float MIN_ALPHA = 0.6f;

        public DashCarouselPageTransformer(Context context) {
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            float distance = Math.min(Math.abs(position), 1f);
            float scale = 1f - (1f - MIN_SCALE) * distance;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        }
    }
}
