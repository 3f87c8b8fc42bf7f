// Stand-in for the autofill SDK's (com.quatalor, not served) FillrBaseAdapter: the base of the SDK's profile field
// list builders.
package com.quatalor.browsersdk.adapters;

import android.content.Context;

public abstract class FillrBaseAdapter {

    public interface OnTextChangeListener {
        void onUserEditingStarted();

        void onUserEditingFinished();
    }

    protected Context mContext;
}
