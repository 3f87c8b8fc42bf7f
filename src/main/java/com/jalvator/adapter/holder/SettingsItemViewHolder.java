package com.jalvator.adapter.holder;

import android.view.View;

import com.jalvator.widget.PreferenceSwitch;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder;

/**
 * A settings row: the row is its own preference switch.
 */
public class SettingsItemViewHolder extends ViewHolder {

    public final PreferenceSwitch preferenceSwitch;

    public SettingsItemViewHolder(View view) {
        super(view);
        preferenceSwitch = (PreferenceSwitch) view;
    }
}
