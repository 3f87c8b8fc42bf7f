package com.jalvator.activity;

/**
 * An activity that runs periodic background refreshes (the in-app message feed) only while it is started.
 */
public abstract class SchedulingServicesActivity extends BaseFragmentActivity {

    @Override
    protected void onStart() {
        super.onStart();
        startBrazeRefresh();
    }

    @Override
    protected void onStop() {
        stopBrazeRefresh();
        super.onStop();
    }

    /** Starts refreshing the in-app message feed. */
    protected void startBrazeRefresh() {
    }

    protected void stopBrazeRefresh() {
    }
}
