/*
 * Base holder that keeps one row's view; findView wraps findViewById, infers the view type from
 * the caller and returns null for an absent id.
 */
package com.jalvator.usc.adapter.viewholder;

import android.view.View;

public abstract class UscViewHolder {

    public View itemView;

    public UscViewHolder(View itemView) {
        this.itemView = itemView;
    }

    protected <T extends View> T findView(int resId) {
        return itemView.findViewById(resId);
    }
}
