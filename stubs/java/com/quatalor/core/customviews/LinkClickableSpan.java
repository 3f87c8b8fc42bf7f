// Stand-in for the autofill SDK's (com.quatalor, not served) LinkClickableSpan: a clickable span that hands its URL
// to a listener instead of opening it.
package com.quatalor.core.customviews;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkClickableSpan extends ClickableSpan {

    public interface OnClickListener {
        void onClick(String url);
    }

    private final String url;
    private final OnClickListener listener;

    public LinkClickableSpan(String url, OnClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(url);
        }
    }
}
