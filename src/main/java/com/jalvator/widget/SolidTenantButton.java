/*
 * Each constructor ends in the two-argument one. It swaps the background for the solid drawable,
 * sets a text colour state list and turns off all-caps.
 */
package com.jalvator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.jalvator.R;

/**
 * The app's main call-to-action button: filled with the brand colour, white text.
 */
public class SolidTenantButton extends AppCompatButton {

    public SolidTenantButton(Context context) {
        // Passing null attributes gives the one-argument path the same styling.
        this(context, null);
    }

    public SolidTenantButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These are set after super, so they override any background or text colour given in XML.
        setBackgroundResource(R.drawable.button_solid_tenant);
        setTextColor(ContextCompat.getColorStateList(context, R.color.button_solid_tenant_text));
        setAllCaps(false);
    }
}
