/*
 * The indicator lays out a horizontal row: first-page and previous buttons, the page text, then
 * next and last-page buttons. Each button sends a page index to moveTo. setViewPager moves one
 * shared page-change listener from the old pager to the new one. A page selection, a pager change
 * or a template change each call refresh. refresh rebuilds the text and the buttons' enabled
 * states from the pager's current item and its adapter's count. Without a pager or an adapter, the
 * count is 0, so the text reads page 0 of 0 and all four buttons are disabled.
 */
package com.jalvator.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The page numbers of a pager ("2 of 7") between buttons to its first, previous, next and last page. The text
 * follows a template in which "#i" stands for the current page and "#N" for the number of pages.
 */
public class NumericPageIndicator extends LinearLayout {

    public static final String DEFAULT_TEXT_TEMPLATE = "#i of #N";

    private final ImageButton startButton;
    private final ImageButton previousButton;
    private final TextView pageNumberView;
    private final ImageButton nextButton;
    private final ImageButton endButton;
    @Nullable
    private ViewPager viewPager;
    private String textTemplate = DEFAULT_TEXT_TEMPLATE;
    /**
     * The listener is kept in a field so that setViewPager removes the same object it added
     * earlier.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            refresh();
        }
    };

    public NumericPageIndicator(Context context) {
        this(context, null);
    }

    public NumericPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        startButton = addButton(context, () -> moveTo(0));
        previousButton = addButton(context, () -> moveTo(currentItem() - 1));
        pageNumberView = new TextView(context);
        pageNumberView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the page text all the space left over, which pushes the two
        // pairs of buttons to the ends of the row.
        addView(pageNumberView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        nextButton = addButton(context, () -> moveTo(currentItem() + 1));
        endButton = addButton(context, () -> moveTo(pageCount() - 1));
    }

    private ImageButton addButton(Context context, Runnable action) {
        ImageButton button = new ImageButton(context);
        // Removing the background drops the default button frame, so only the drawable set later
        // shows.
        button.setBackground(null);
        button.setOnClickListener(v -> action.run());
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setViewPager(@Nullable ViewPager pager) {
        // The old pager is detached first so that its page changes no longer refresh this
        // indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
        refresh();
    }

    private int currentItem() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    private void moveTo(int page) {
        // Out-of-range targets are ignored. For example, on the last of 7 pages (index 6), next
        // asks for 7, which is not below 7, so nothing moves. A page that does move fires
        // onPageSelected, and that refreshes the indicator.
        if (viewPager != null && page >= 0 && page < pageCount()) {
            viewPager.setCurrentItem(page, true);
        }
    }

    /** Shows the current page number and the number of pages, and enables the buttons that lead somewhere. */
    public void refresh() {
        int count = pageCount();
        // The shown number is 1-based: index 1 of 7 pages becomes 2. With no pages it is forced to
        // 0 rather than 1.
        int current = count > 0 ? currentItem() + 1 : 0;
        // "#i" is replaced first, then "#N", and every occurrence of each is replaced literally.
        // For example, with 7 pages the default template on index 1 reads "2 of 7".
        pageNumberView.setText(textTemplate.replace("#i", String.valueOf(current)).replace("#N", String.valueOf(count)));
        // On the first page, first and previous turn off. On the last page, next and end turn off.
        // With one page, 1 > 1 and 1 < 1 are both false, so all four are disabled.
        startButton.setEnabled(current > 1);
        previousButton.setEnabled(current > 1);
        nextButton.setEnabled(current < count);
        endButton.setEnabled(current < count);
    }

    public String getTextTemplate() {
        return textTemplate;
    }

    public void setTextTemplate(@NonNull String textTemplate) {
        this.textTemplate = textTemplate;
        refresh();
    }

    public void setTextColor(int color) {
        pageNumberView.setTextColor(color);
    }

    public void setPageNumberTextColor(int color) {
        pageNumberView.setTextColor(color);
    }

    public void setStartButtonImageDrawable(Drawable drawable) {
        startButton.setImageDrawable(drawable);
    }

    public void setEndButtonImageDrawable(Drawable drawable) {
        endButton.setImageDrawable(drawable);
    }

    public void setPreviousButtonImageDrawable(Drawable drawable) {
        previousButton.setImageDrawable(drawable);
    }

    public void setNextButtonImageDrawable(Drawable drawable) {
        nextButton.setImageDrawable(drawable);
    }
}
