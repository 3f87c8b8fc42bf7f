package com.jalvator.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A list view of a screen that reloads its list when it comes back to the front.
 */
public abstract class BaseListRetryView extends BaseListView {

    public BaseListRetryView(Fragment fragment) {
        super(fragment);
    }

    public BaseListRetryView(Fragment fragment, Bundle arguments) {
        super(fragment, arguments);
    }
}
