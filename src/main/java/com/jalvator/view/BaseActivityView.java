package com.jalvator.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.widget.EmptyView;

/**
 * The view of an activity's MVP triple: it sets the activity's layout and owns its widgets.
 */
public abstract class BaseActivityView {

    protected AppCompatActivity activity;

    public BaseActivityView(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Sets the activity's layout, then binds and sets up the widgets. */
    public final void dispatchCreate() {
        int layout = getLayoutId();
        if (layout != 0 && activity != null) {
            activity.setContentView(layout);
        }
        bindViews();
        findViews();
        setupToolbar();
        onCreate(activity != null && activity.getIntent() != null ? activity.getIntent().getExtras() : null);
    }

    /** Called once the widgets are bound, with the extras of the activity's intent. */
    protected void onCreate(@Nullable Bundle extras) {
    }

    /** The activity's layout, or 0 when the activity sets its own (subclasses name it getLayoutId or getLayoutResId). */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void bindViews() {
    }

    protected void findViews() {
    }

    protected void setupToolbar() {
    }

    @Nullable
    public AppCompatActivity getActivity() {
        return activity;
    }

    @Nullable
    public AppCompatActivity getAppCompatActivity() {
        return activity;
    }

    public boolean isActivityAttached() {
        return activity != null && !activity.isFinishing();
    }

    public boolean isActivityAvailable() {
        return isActivityAttached();
    }

    public boolean isActivityValid() {
        return isActivityAttached();
    }

    public boolean hasActivity() {
        return isActivityAttached();
    }

    public boolean isActive() {
        return isActivityAttached();
    }

    public boolean isViewReady() {
        return isActivityAttached();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return activity != null ? (T) activity.findViewById(id) : null;
    }

    @Nullable
    public <T extends View> T findViewById(@IdRes int id) {
        return findView(id);
    }

    public void setStatusBarColor(int color) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** The empty, loading and error states of the screen's list, when it has one. */
    protected EmptyView emptyView;

    /** Shows the state of the screen's request in its empty view. */
    public void setRequestStatus(EmptyView.ApiRequestStatus status) {
        if (emptyView != null) {
            emptyView.setApiRequestStatus(status);
        }
    }

    /** The activity's options menu: true when the view filled it. */
    public boolean createMenu(Menu menu) {
        return false;
    }

    public boolean prepareMenu(Menu menu) {
        return false;
    }

    /** A menu item was chosen: true when the view handled it. */
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
