/*
 * The constructors create no views. init builds them, so init must run before any setter, since
 * every setter uses a view it creates. init stacks a padded horizontal row, holding a
 * title-and-subtitle column and a switch, above a thin divider. The switch has one listener. It
 * saves each change under the bound preference key, then forwards the change to the listener a
 * screen has set. bindPreference loads the stored value into the switch.
 * setOnLayoutClickedListener sends taps on the whole row to that same forwarded listener.
 */
package com.jalvator.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.jalvator.util.SharedPreferencesHelper;

/**
 * A settings row: a title, a line under it and a switch kept in a preference, with a divider below. A row without
 * a switch reports taps on the whole row to its listener instead.
 */
public class PreferenceSwitch extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    private SwitchCompat switchButton;
    private View divider;
    @Nullable
    private String preferenceKey;
    @Nullable
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public PreferenceSwitch(Context context) {
        this(context, null, 0);
    }

    public PreferenceSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds the row's views; called once after construction. */
    public void init(Context context, @Nullable AttributeSet attrs) {
        // A non-null switch means init already ran. A second call returns here instead of adding a
        // second set of views.
        if (switchButton != null) {
            return;
        }
        setOrientation(VERTICAL);
        // The value is 16dp in pixels. It is used for the row's padding and to derive the
        // divider's thickness.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(titleView);
        texts.addView(subtitleView);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchButton = new SwitchCompat(context);
        row.addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        // padding / 16 is one dp in pixels. For example, at density 2 the padding is 32 px and the
        // divider 2 px. At density 0.75 the padding is 12 px, 12 / 16 rounds down to 0, and
        // Math.max keeps the divider at 1 px.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, padding / 16)));
        switchButton.setOnCheckedChangeListener((button, checked) -> {
            // With no key bound, nothing is saved, but the forwarded listener is still called.
            // apply writes the edit without waiting for the disk.
            if (preferenceKey != null) {
                SharedPreferencesHelper.getPreferences().edit().putBoolean(preferenceKey, checked).apply();
            }
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(button, checked);
            }
        });
    }

    public void setText(CharSequence title) {
        titleView.setText(title);
    }

    public void setSecondaryText(@Nullable CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubtitleTextViewVisibility(int visibility) {
        subtitleView.setVisibility(visibility);
    }

    public void setSwitchButtonVisibility(int visibility) {
        switchButton.setVisibility(visibility);
    }

    public void setSwitchEnabled(boolean enabled) {
        switchButton.setEnabled(enabled);
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    /** Shows the preference's value in the switch (the default when it was never set) and keeps it there. */
    public void bindPreference(String key, boolean defaultValue) {
        // The key is cleared first so that the setChecked below does not write the just-read value
        // back. If the value differs from the switch's state, a listener already set is still
        // called for that change.
        preferenceKey = null;
        SharedPreferences preferences = SharedPreferencesHelper.getPreferences();
        switchButton.setChecked(preferences.getBoolean(key, defaultValue));
        // Only from this point are the member's toggles saved under the key.
        preferenceKey = key;
    }

    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /** With true, a tap on the row (a row without a switch) goes to the listener, with the switch's state. */
    public void setOnLayoutClickedListener(boolean layoutClickable) {
        if (layoutClickable) {
            // A tap on the row reports the switch's current state without toggling it.
            setOnClickListener(v -> {
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(switchButton, switchButton.isChecked());
                }
            });
        } else {
            // Setting a click listener, even a null one, leaves the view clickable. So clickable
            // is turned off explicitly afterwards.
            setOnClickListener(null);
            setClickable(false);
        }
    }
}
