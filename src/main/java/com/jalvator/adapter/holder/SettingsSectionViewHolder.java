/*
 * Holds a settings section header view and looks up its title text view once, when the holder is
 * created.
 */
package com.jalvator.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.jalvator.R;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder;

/**
 * The title of a settings section.
 */
public class SettingsSectionViewHolder extends ViewHolder {

    public final TextView sectionTitleView;

    public SettingsSectionViewHolder(View view) {
        super(view);
        // Null if the header layout lacks this id.
        sectionTitleView = view.findViewById(R.id.sectionTitleTextView);
    }
}
