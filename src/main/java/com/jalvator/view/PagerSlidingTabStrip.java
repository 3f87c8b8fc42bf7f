/*
 * Mirrors a ViewPager as a row of tabs. setViewPager registers pagerListener. notifyDataSetChanged
 * then rebuilds the row in this order: resetTabs, setupTabs (which calls addTab per page), and
 * updateTabStyles, which ends by marking the selected tab. pagerListener stores the position and
 * offset that onDraw reads to slide the indicator, scrolls the row to follow, and forwards each
 * event to pageChangeListener. The style setters restyle the existing tabs in place, while
 * shouldExpand and the tab background only affect tabs that are built afterwards.
 */
package com.jalvator.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tabs above a view pager: one tab per page with the page's title, an indicator line under the selected tab
 * that follows the pager while it scrolls, and a tap on a tab shows its page. The tab row scrolls sideways when the
 * tabs are wider than the strip, unless they are set to share its width.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** The tab views, one per page. */
    protected final LinearLayout tabsContainer;
    /**
     * Null until setViewPager is called, and every later use checks it or runs only after such a
     * check.
     */
    protected ViewPager pager;
    /** The listener that screens set; the strip hands it every page change of the pager. */
    protected ViewPager.OnPageChangeListener pageChangeListener;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Page that the indicator starts from. It is written by pagerListener and notifyDataSetChanged
     * and read by onDraw.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 that the pager has moved from currentPosition toward the next page.
     */
    private float currentPositionOffset;
    private int indicatorColor = Color.BLACK;
    /**
     * Pixel sizes that the constructor converts from dp and sp.
     */
    private int indicatorHeight;
    private int tabPaddingLeftRight;
    private int textSizePx;
    /**
     * When null, each TextView keeps its own text colour.
     */
    @Nullable
    private ColorStateList textColors;
    private int typefaceStyle = Typeface.BOLD;
    /**
     * Read only in addTab, so a change takes effect only after the tabs are rebuilt.
     */
    private boolean shouldExpand;

    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stored for onDraw. For example, position 2 with offset 0.25 draws the indicator a
            // quarter of the way from tab 2 to tab 3, and invalidate requests that redraw.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selected state drives any selector backgrounds or colour state lists on the tabs.
            updateSelection(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the row settles on the pager's current tab with no offset,
            // whatever the last scroll fraction was.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToTab(pager.getCurrentItem(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // fillViewport stretches the tab row to the strip's width, which the weighted tabs of
        // shouldExpand need in order to share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Lets onDraw run for this container. Without it the indicator is never drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Default sizes: a 3 dp line, 16 dp side padding and 14 sp text. At density 2.0 the line
        // is 6 px and the padding 32 px.
        indicatorHeight = Math.round(3 * density);
        tabPaddingLeftRight = Math.round(16 * density);
        textSizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /** Shows the pager's pages as tabs and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so that pager no longer drives this strip. The new
        // pager must not be null.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pagerListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pagerListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(@Nullable ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // The row is cleared even when there is no adapter, which leaves it empty.
        resetTabs();
        if (pager != null && pager.getAdapter() != null) {
            setupTabs();
            currentPosition = pager.getCurrentItem();
            currentPositionOffset = 0;
        }
        updateTabStyles();
    }

    /** Removes the tabs. */
    protected void resetTabs() {
        tabsContainer.removeAllViews();
    }

    /** Adds one tab per page, showing the page's title. */
    protected void setupTabs() {
        PagerAdapter adapter = pager.getAdapter();
        // getCount is read on each pass, and a null title gives a blank tab.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            addTab(i, tab);
        }
    }

    /** Adds the view as the tab of the given page: a tap shows that page. */
    protected void addTab(final int position, View tab) {
        tab.setFocusable(true);
        // Each tab captures its own page index, so the tabs must be rebuilt when the pages change.
        tab.setOnClickListener(v -> {
            if (pager != null) {
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        // 0 means no resource, and the view keeps its own background.
        if (tabBackgroundResId != 0) {
            tab.setBackgroundResource(tabBackgroundResId);
        }
        // With shouldExpand each tab gets width 0 and weight 1, so the tabs split the row evenly:
        // 3 tabs in a 360 px strip get 120 px each.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Inserting at the page index relies on tabs being added in page order starting from 0.
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Only the side padding is replaced; the top and bottom padding stay as they were.
            tab.setPadding(tabPaddingLeftRight, tab.getPaddingTop(), tabPaddingLeftRight, tab.getPaddingBottom());
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                // A null typeface with a style makes the TextView use the default family in that
                // style, which is bold unless changed.
                text.setTypeface(null, typefaceStyle);
                if (textColors != null) {
                    text.setTextColor(textColors);
                }
            }
        }
        // Restores the selected state after a rebuild or restyle, because new tabs start
        // unselected.
        updateSelection(currentPosition);
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float offset) {
        // getChildAt returns null outside the tab range, for example before any tabs exist, and
        // then nothing scrolls.
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the point the pager has reached. A tab at 400 px that is 100 px wide, with
        // offset 0.5 in a 300 px strip, gives x = 450 and a scroll to 450 − 100 = 350. The target
        // never goes below 0.
        int x = tab.getLeft() + Math.round(offset * tab.getWidth());
        smoothScrollTo(Math.max(0, x - (getWidth() - tab.getWidth()) / 2), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        // An indicator height of 0 or less hides the line.
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Between pages, both edges move linearly toward the next tab's edges: a left of 100, a
        // next left of 200 and an offset of 0.3 give 130.
        if (next != null && currentPositionOffset > 0f) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        indicatorPaint.setColor(indicatorColor);
        // Drawn along the bottom edge of the strip, indicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    /** The background of each tab (a drawable or colour resource); 0 for none. */
    private int tabBackgroundResId;

    /**
     * Only tabs added afterwards get this background, so set it before setViewPager or
     * notifyDataSetChanged.
     */
    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(androidx.core.content.ContextCompat.getColor(getContext(), resId));
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        // Only the indicator depends on this value, so a redraw is enough and the tabs need no
        // restyle.
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        indicatorHeight = heightPx;
        invalidate();
    }

    /**
     * The value is in pixels and is applied to each TextView tab as a raw px size.
     */
    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
        updateTabStyles();
    }

    public void setTextColorStateList(ColorStateList colors) {
        textColors = colors;
        updateTabStyles();
    }

    public void setTabTypefaceStyle(int style) {
        typefaceStyle = style;
        updateTabStyles();
    }

    /** True: the tabs share the strip's width; false: each tab is as wide as its content. */
    public void setShouldExpand(boolean shouldExpand) {
        // Rebuilds the tabs so their layout params pick up the new width rule. Before a pager is
        // set, the flag applies when the tabs are first built.
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }
}
