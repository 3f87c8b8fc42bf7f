package com.jalvator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.jalvator.R;

/**
 * The app's secondary button: outlined in the brand colour, text in the brand colour.
 */
public class HollowTenantButton extends AppCompatButton {

    public HollowTenantButton(Context context) {
        this(context, null);
    }

    public HollowTenantButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.button_hollow_tenant);
        setTextColor(ContextCompat.getColorStateList(context, R.color.button_hollow_tenant_text));
        setAllCaps(false);
    }
}
