package com.quatalor.browsersdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * This class exposes the 'Autofill' button/view.
 * This view is managed by the Fillr SDK.
 */
public class FillrAutofillButton extends AppCompatButton implements FillrActionView {
    public FillrAutofillButton(Context context) {
        super(context, null);
    }

    /**
     * Passes the AttributeSet to the superclass two-argument constructor, which applies the theme's
     * button style. The one-argument form passes a null AttributeSet straight to the superclass.
     */
    public FillrAutofillButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FillrAutofillButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void orientationChange(boolean isLandscape) {

    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE rather than GONE, so the button keeps its layout space while hidden.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void remind() {

    }

    @Override
    public void setVisibility(boolean isVisible) {
        if (isVisible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        Fillr fillr = Fillr.getInstance();
        if (fillr == null) {
            return;
        }

        // This also fires when an ancestor's visibility changes, so the button's own visibility
        // is checked too. Any state other than VISIBLE, including GONE, is reported as INVISIBLE.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            fillr.notifyToolbarVisibilityChanged(Fillr.ToolbarViewVisibility.VISIBLE);
        } else {
            fillr.notifyToolbarVisibilityChanged(Fillr.ToolbarViewVisibility.INVISIBLE);
        }
    }
}
