/*
 * Caches the child views of one list row so binding code can reach them without repeated lookups.
 * The constructor resolves each view once by id from the row; findViewById returns null when an id
 * is absent, so any field may be null for a layout without that child. A view of an unexpected
 * type makes its cast throw ClassCastException.
 */
package com.jalvator.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvator.R;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder;

/**
 * View holder used by custom list named as my jalvator to optimize item view
 */
public class MyJalvatorItemViewHolder extends ViewHolder {

    public final View itemLayout;

    public final View promoCardView;

    public final TextView titleView;

    public final TextView valueView;

    public final TextView subtitleView;

    public final ImageView notifImageView;

    public final View bottomDivider;

    public MyJalvatorItemViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.jalvatorItemLayout);
        titleView = (TextView) itemView.findViewById(R.id.titleTextView);
        valueView = (TextView) itemView.findViewById(R.id.valueTextView);
        subtitleView = (TextView) itemView.findViewById(R.id.subtitleTextView);
        promoCardView = itemView.findViewById(R.id.promoCardView);
        bottomDivider = itemView.findViewById(R.id.divBottom);
        notifImageView = (ImageView) itemView.findViewById(R.id.notifImageView);
    }
}
