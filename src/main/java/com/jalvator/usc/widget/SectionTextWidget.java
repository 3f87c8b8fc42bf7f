/*
 * A section header text view. It sets the usc_font_size_16 size and bottom gravity, applies the
 * font named by usc_font_roboto_regular each time it is attached, and draws a filled bar along its
 * bottom edge with the text paint. The bar is as tall as the top padding captured at construction.
 * It spans the width inset by the captured left and right padding unless uscShouldInsetDivider is
 * false.
 */
package com.jalvator.usc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.jalvator.usc.R;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * <P>the {@link SectionTextWidget} is a themed header or divider
 * for use throughout the app</P>
 */
@SuppressWarnings("unused")
public class SectionTextWidget extends AppCompatTextView {

    /**
     * Captured once in init. Later setPadding calls do not update them, so the divider keeps the
     * construction-time values.
     */
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    /**
     * Stays true when the attribute is absent or no attributes are given.
     */
    boolean shouldInsetDivider = true;

    public SectionTextWidget(Context context) {
        super(context);
        init(null, 0);
    }

    public SectionTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SectionTextWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            readAttributes(attrs, defStyle);
        }

        // set text size
        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.usc_font_size_16);
        // The unit is pixels because getDimensionPixelSize has already converted the value, so it
        // is not scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        //align text with the bottom of the view
        setGravity(Gravity.BOTTOM);

        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        @SuppressWarnings("ResourceType")
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.SectionTextWidget, defStyle, 0);
        // A missing attribute falls back to the field's current value.
        shouldInsetDivider = a.getBoolean(R.styleable.SectionTextWidget_uscShouldInsetDivider, shouldInsetDivider);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so the font is reapplied after the view is reattached.
        CalligraphyUtils.applyFontToTextView(getContext(), SectionTextWidget.this,
                getContext().getResources().getString(R.string.usc_font_roboto_regular));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Example: width 300 with left and right padding 16 gives a bar from 16 to 284 when inset,
        // and from 0 to 300 otherwise.
        int left = shouldInsetDivider ? paddingLeft : 0;
        int right = shouldInsetDivider ? getWidth() - paddingRight : getWidth();

        // Example: height 48 and paddingTop 8 give top 40 and bottom 48.
        int top = getHeight() - paddingTop;
        int bottom = getHeight();
        // Drawn after the superclass draw, so the bar lies over the content. It uses the text
        // paint and so takes the text color.
        canvas.drawRect(left, top, right, bottom, getPaint());
    }
}
