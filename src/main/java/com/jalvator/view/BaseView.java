package com.jalvator.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jalvator.R;
import com.jalvator.widget.EmptyView;

/**
 * The view of the MVP triple: it owns the widgets of one fragment's layout. The fragment creates it with its
 * arguments; {@link #onCreate(Bundle)} runs once the fragment's layout exists, binds the widgets and sets them up.
 * Every widget access is guarded by {@link #isAttached()}, because a presenter may call a view whose fragment has
 * already gone.
 */
public abstract class BaseView {

    protected Fragment fragment;
    protected Bundle arguments;

    public BaseView(Fragment fragment) {
        this(fragment, null);
    }

    public BaseView(Fragment fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    //==============================================================================================
    // Lifecycle (called by the presenter)
    //==============================================================================================

    /** The fragment's layout exists: sets the view up with the arguments it was created with. */
    public final void dispatchCreate() {
        onCreate(arguments);
    }

    /**
     * Called with the view's arguments once the fragment's layout exists.
     */
    public void onCreate(Bundle bundle) {
        readMinimizedFlag(bundle);
        int windowFlags = getWindowFlags();
        if (windowFlags != 0 && getActivity() != null) {
            getActivity().getWindow().addFlags(windowFlags);
        }
        if (bundle != null) {
            readExtras(bundle);
            restoreArguments(bundle);
        }
        bindViews();
        onBind();
        findViews();
        setupViews();
        setUpViews();
        initialize();
    }

    /** Called after {@link #onCreate(Bundle)} with the state saved by an earlier instance, when there is one. */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        restoreBrowserState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        saveBrowserState(outState);
    }

    /** Called when the view is set up and its state restored. */
    public void onViewReady() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
        int windowFlags = getWindowFlags();
        if (windowFlags != 0 && getActivity() != null) {
            // The flags were the screen's alone: the next screen gets the window as it was.
            getActivity().getWindow().clearFlags(windowFlags);
        }
    }

    public void onDestroy() {
    }

    protected void readExtras(Bundle extras) {
    }

    protected void restoreArguments(Bundle arguments) {
    }

    protected void bindViews() {
    }

    /** Binds the layout's views (views name this step bindViews, onBind, findViews or setupViews). */
    protected void onBind() {
    }

    protected void findViews() {
    }

    protected void setupViews() {
    }

    protected void setUpViews() {
    }

    protected void initialize() {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflateMenu(menu, inflater);
        applyMenuColor(menu);
        setupSearchMenu(menu);
    }

    /** Sets up the search item of the menu just inflated; views with a search override it. */
    public void setupSearchMenu(Menu menu) {
    }

    protected void inflateMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
        onPrepareMenu(menu);
    }

    /** Adjusts the menu's items before it shows (the view's name for onPrepareOptionsMenu). */
    public void onPrepareMenu(Menu menu) {
    }

    /** The screen stopped (is no longer visible). */
    public void onStop() {
    }

    /** Sets the toolbar up for this view each time its screen comes to the front. */
    public void setupToolbar() {
    }

    /** Undoes the toolbar margins {@link #setupToolbar()} set, when the screen leaves the front. */
    public void clearToolbarMargins() {
    }

    /** True when this view's toolbar is drawn transparent over its content. */
    public boolean isToolbarTransparent() {
        return false;
    }

    /** The number that names this view to the tracking, or 0. */
    public int getViewId() {
        return 0;
    }

    /**
     * Shows the list's empty, loading or error state; views with a list override it.
     */
    public void updateState(EmptyView.ApiRequestStatus status) {
    }

    //==============================================================================================
    // Host
    //==============================================================================================

    public Fragment getFragment() {
        return fragment;
    }

    public Fragment fragment() {
        return fragment;
    }

    public Fragment hostFragment() {
        return fragment;
    }

    /** The fragment is added to an activity and its layout exists. */
    public boolean isAttached() {
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null && fragment.getView() != null;
    }

    public boolean isActive() {
        return isAttached();
    }

    public boolean isViewReady() {
        return isAttached();
    }

    public boolean isViewAvailable() {
        return isAttached();
    }

    public boolean isFragmentValid() {
        return isAttached();
    }

    public boolean isFragmentAttached() {
        return isAttached();
    }

    public boolean isFragmentAdded() {
        return fragment != null && fragment.isAdded();
    }

    public boolean isActivityAttached() {
        return getActivity() != null;
    }

    public boolean isActivityAvailable() {
        return isActivityAttached();
    }

    public boolean isActivityValid() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    public boolean hasActivity() {
        return isActivityAttached();
    }

    @Nullable
    public FragmentActivity getActivity() {
        return fragment != null ? fragment.getActivity() : null;
    }

    @Nullable
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Nullable
    public FragmentActivity hostActivity() {
        return getActivity();
    }

    @Nullable
    public AppCompatActivity getAppCompatActivity() {
        Activity activity = getActivity();
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    @Nullable
    public Context getContext() {
        return fragment != null ? fragment.getContext() : null;
    }

    public Resources getResources() {
        Context context = getContext();
        return context != null ? context.getResources() : com.jalvator.JalvatorApp.getAppContext().getResources();
    }

    @Nullable
    public Resources resources() {
        Context context = getContext();
        return context != null ? context.getResources() : null;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return fragment != null && fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment;
    }

    /** The fragment's layout, or null while it has none. */
    @Nullable
    public View getView() {
        return fragment != null ? fragment.getView() : null;
    }

    @Nullable
    public View getRootView() {
        return getView();
    }

    @Nullable
    public View getContentView() {
        return getView();
    }

    //==============================================================================================
    // Widgets
    //==============================================================================================

    /** A widget of the fragment's layout, or null when the layout does not have it or does not exist. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        View root = getView();
        return root != null ? (T) root.findViewById(id) : null;
    }

    @Nullable
    public <T extends View> T findViewById(@IdRes int id) {
        return findView(id);
    }

    public <T extends View> T findViewInFragment(@IdRes int id) {
        return findView(id);
    }

    public void setViewVisibility(@Nullable View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** The activity's toolbar ({@code R.id.toolbar}), when it has one. */
    @Nullable
    public Toolbar getToolbar() {
        Activity activity = getActivity();
        View toolbar = activity != null ? activity.findViewById(R.id.toolbar) : null;
        return toolbar instanceof Toolbar ? (Toolbar) toolbar : null;
    }

    @Nullable
    public ActionBar getSupportActionBar() {
        AppCompatActivity activity = getAppCompatActivity();
        return activity != null ? activity.getSupportActionBar() : null;
    }

    public void setToolbarColor(int color) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    public void setToolbarBackgroundColor(int color) {
        setToolbarColor(color);
    }

    /** Gives the toolbar the background and title colour of a toolbar style (ToolbarFeatureConfig's styles). */
    public void setToolbarStyle(@StyleRes int styleResId) {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        TypedArray attributes = toolbar.getContext().obtainStyledAttributes(styleResId,
                new int[]{android.R.attr.background, R.attr.titleTextColor});
        try {
            Drawable background = attributes.getDrawable(0);
            if (background != null) {
                toolbar.setBackground(background);
            }
            ColorStateList titleColor = attributes.getColorStateList(1);
            if (titleColor != null) {
                toolbar.setTitleTextColor(titleColor);
            }
        } finally {
            attributes.recycle();
        }
    }

    public void setStatusBarColor(int color) {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        }
    }

    public int getToolbarHeight() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null && toolbar.getHeight() > 0) {
            return toolbar.getHeight();
        }
        return getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    public int getStatusBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    //==============================================================================================
    // Browser screens (the in-app browser's view overrides these)
    //==============================================================================================

    /** Reads from the saved state whether the browser opens minimized. */
    public void readMinimizedFlag(Bundle savedInstanceState) {
    }

    public void saveBrowserState(Bundle outState) {
    }

    public void restoreBrowserState(Bundle savedState) {
    }

    /** Colours the menu's items to match the toolbar. */
    public void applyMenuColor(Menu menu) {
    }

    /** The toolbar's title text view, or its subtitle's when forSecondary; null when it shows none. */
    protected View findToolbarTitleView(boolean forSecondary) {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return null;
        }
        CharSequence wanted = forSecondary ? toolbar.getSubtitle() : toolbar.getTitle();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.TextView && wanted != null
                    && wanted.toString().contentEquals(((android.widget.TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    public View getTitleView() {
        return findToolbarTitleView(false);
    }

    public View getSubtitleView() {
        return findToolbarTitleView(true);
    }

    /** How far the title slides in: the toolbar's height. */
    public float getLabelOffset() {
        Toolbar toolbar = getToolbar();
        return toolbar != null ? toolbar.getHeight() : 0f;
    }

    public void setToolbarBackground(int color) {
        setToolbarColor(color);
    }

    /** The toolbar's background drawable (or colour) resource. */
    public void applyBackground(int drawableResId) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setBackgroundResource(drawableResId);
        }
    }

    public void setPrimaryTextColor(int color) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    public void setSecondaryTextColor(int color) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setSubtitleTextColor(color);
        }
    }

    /** Tints the toolbar's navigation (up) icon. */
    public void tintPrimaryBackground(int color) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(toolbar.getNavigationIcon().mutate(), color);
        }
    }

    /** The view that holds the screen's web content: the screen's layout. */
    public View getWebContainer() {
        return getView();
    }

    /** Window flags the screen asks for (WindowManager.LayoutParams flags), 0 for none. */
    protected int getWindowFlags() {
        return 0;
    }
}
