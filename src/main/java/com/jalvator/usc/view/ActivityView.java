package com.jalvator.usc.view;

import androidx.appcompat.app.AppCompatActivity;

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
}
