package com.jalvator.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.R;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder;

/**
 * View holder used by custom list named as my jalvator to optimize section view
 */
public class MyJalvatorSectionViewHolder extends ViewHolder {

    public final LinearLayout sectionLayout;

    public final TextView sectionTitleView;

    public MyJalvatorSectionViewHolder(View itemView) {
        super(itemView);
        // The header view is disabled so it does not act like an item row. Missing ids leave their
        // fields null.
        itemView.setEnabled(false);
        sectionTitleView = (TextView) itemView.findViewById(R.id.sectionTitleTextView);
        sectionLayout = (LinearLayout) itemView.findViewById(R.id.sectionLayout);
    }
}
