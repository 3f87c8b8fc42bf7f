package com.jalvator.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalvator.R;

/**
 * A screen of the app: it inflates its layout and, while it is in front, puts its title into the host's toolbar
 * and shows or hides the toolbar. The hooks below are what the screens override; several go by more than one name
 * (getLayoutResourceId, getLayoutResId, getLayoutId; getActionBarTitle, getTitle, getActionBarTitleResId,
 * getTitleResId), and each hands on to the next.
 */
public abstract class JalvatorFragment extends Fragment {

    //==============================================================================================
    // Layout and title
    //==============================================================================================

    protected int getLayoutResourceId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    /** The title shown in the toolbar, or null for none. */
    @Nullable
    public String getActionBarTitle() {
        String title = getTitle();
        if (title != null) {
            return title;
        }
        int titleResId = getActionBarTitleResId();
        return titleResId != 0 && getContext() != null ? getString(titleResId) : null;
    }

    @Nullable
    public String getTitle() {
        return null;
    }

    protected int getActionBarTitleResId() {
        return getTitleResId();
    }

    protected int getTitleResId() {
        return 0;
    }

    public boolean showActionBarTitle() {
        return true;
    }

    /** Used by the navigation: a screen of the main menu shows its title instead of the logo. */
    public boolean shouldShowTitle() {
        return showActionBarTitle() && getActionBarTitle() != null;
    }

    @Nullable
    public String getNavItemTitle() {
        return getActionBarTitle();
    }

    //==============================================================================================
    // Toolbar
    //==============================================================================================

    /** Shows the Up arrow instead of the menu button while this screen is in front of a screen of the menu. */
    public boolean isHomeUpEnabled() {
        return showHomeAsUpEnabled();
    }

    public boolean showHomeAsUpEnabled() {
        return true;
    }

    /** False for a screen that is part of another screen (a tab) and so never stands in the back stack. */
    protected boolean isNavigable() {
        return true;
    }

    protected boolean isToolbarHidden() {
        return !shouldShowToolbar();
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    protected boolean isAnimated() {
        return true;
    }

    /** Called when the screen is hidden behind another one, or shown again. */
    protected void onUserVisibilityChanged(boolean isVisible) {
    }

    public boolean showCustomToolbarContent() {
        return false;
    }

    /** Puts the screen's own views into the toolbar when {@link #showCustomToolbarContent()} is true. */
    public void applyCustomToolbarContent(ActionBar actionBar) {
    }

    public boolean shouldResetToolbarNavigation() {
        return true;
    }

    public boolean shouldOverrideToolbarBackgroundColor() {
        return false;
    }

    public boolean shouldOverrideToolbarMenuItemColors() {
        return false;
    }

    public void setToolbarTitleTextAppearance(int styleResId) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null && getContext() != null) {
            toolbar.setTitleTextAppearance(getContext(), styleResId);
        }
    }

    @Nullable
    public Toolbar getToolbar() {
        Activity activity = getActivity();
        View toolbar = activity != null ? activity.findViewById(R.id.toolbar) : null;
        return toolbar instanceof Toolbar ? (Toolbar) toolbar : null;
    }

    @Nullable
    protected ActionBar getSupportActionBar() {
        Activity activity = getActivity();
        return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    /** Puts this screen's title into the host's toolbar and shows or hides the toolbar. */
    protected void configureToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (isToolbarHidden()) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
        String title = getActionBarTitle();
        boolean showTitle = showActionBarTitle() && title != null;
        actionBar.setDisplayShowTitleEnabled(showTitle);
        actionBar.setTitle(showTitle ? title : null);
        boolean custom = showCustomToolbarContent();
        actionBar.setDisplayShowCustomEnabled(custom);
        if (custom) {
            applyCustomToolbarContent(actionBar);
        }
    }

    //==============================================================================================
    // Lifecycle
    //==============================================================================================

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutResourceId();
        return layout != 0 ? inflater.inflate(layout, container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            configureToolbar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            configureToolbar();
        }
        onUserVisibilityChanged(!hidden);
    }

    /** Takes this screen off the top of the back stack. */
    protected void removeFromBackStack() {
        if (isAdded() && getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        }
    }
}
