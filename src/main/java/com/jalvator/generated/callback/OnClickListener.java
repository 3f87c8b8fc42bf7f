package com.jalvator.generated.callback;

import android.view.View;

/**
 * The click listener a data binding gives each view whose click calls the view model (what the data-binding
 * compiler writes; it does not run here): a click is handed to the binding with the listener's source id.
 */
public final class OnClickListener implements View.OnClickListener {

    public interface Listener {
        void onCallbackClick(int sourceId, View callbackArg_0);
    }

    private final Listener mListener;
    private final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onCallbackClick(mSourceId, callbackArg_0);
    }
}
