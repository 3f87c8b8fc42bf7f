package com.jalvator.usc.view;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base class for views bound to an activity.
 */
public abstract class ActivityView<T extends AppCompatActivity> {

    private T activity;

    public ActivityView(T activity) {
        setActivity(activity);
    }

    /**
     * The constructor binds through here too, so both paths behave the same.
     */
    public void setActivity(T activity) {
        this.activity = activity;
    }

    public T getActivity() {
        return activity;
    }

    /** True while the activity is bound and neither finishing nor destroyed. */
    public boolean isActivityValid() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }
}
