package com.jalvator.usc.view;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.jalvator.usc.util.KeyboardHelper;
import com.jalvator.usc.util.UscLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * <P>{@link UscFragmentView} controls a {@link Fragment}'s content view
 */
public abstract class UscFragmentView<T extends Fragment> {

    /**
     * Used as the tag when reflective field clearing fails.
     */
    private static final String logTag = UscFragmentView.class.getSimpleName();

    /**
     * Held weakly so this view never keeps the fragment alive; get() may return null once it is
     * collected.
     */
    private WeakReference<T> fragmentRef;

    public UscFragmentView(T fragment) {
        setFragment(fragment);
    }

    /**
     * Prepare the view for displaying its content. Override {@link #setupViews()} to initialize the view.
     */
    public void initialize() {
        setupViews();
    }

    protected abstract void setupViews();

    public T getFragment() {
        return fragmentRef.get();
    }

    public void setFragment(T fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public boolean isFragmentAdded() {
        // Guards every lookup below: a missing reference, a collected fragment or one not yet or
        // no longer added all count as not added.
        return fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded();
    }

    /**
     * Find a view by the given ID from the {@link Activity} associated with the host,
     * {@link Fragment}. The id can be a view in the host fragment's layout or the top activity's
     * content view and any subviews it may contain.
     *
     * @param id the view id to search for
     * @return should return the {@link View} with the 'id' passed in.
     */
    public <T extends View> T findActivityView(int id) {
        // Searches the whole activity hierarchy, not just the fragment's layout. Returns null
        // while the fragment is not added. The cast is unchecked, so a wrong T fails at the
        // caller's assignment.
        T view;
        Activity appActivity = getAppActivity();
        if (appActivity != null) {
            view = (T)appActivity.findViewById(id);
        } else {
            view = null;
        }
        return view;
    }

    public <T extends View> T findView(int id) {
        T view;
        View mainView = getFragmentView();
        if (mainView != null) {
            // Only the fragment's own layout is searched. Returns null while the fragment is not
            // added or has no view.
            view = (T)mainView.findViewById(id);
        } else {
            view = null;
        }
        return view;
    }

    /** @return the Content View for the Fragment this Controller Manages.
     * This is a shortcut for getFragment().getView()
     */
    public View getFragmentView() {
        View mainView;
        if (isFragmentAdded()) {
            mainView = getFragment().getView();
        } else {
            mainView = null;
        }
        return mainView;
    }

    public AppCompatActivity getAppActivity() {
        AppCompatActivity activity;
        if (isFragmentAdded()) {
            // The host must be an AppCompatActivity; any other FragmentActivity throws
            // ClassCastException here.
            activity = (AppCompatActivity)getFragment().getActivity();
        } else {
            activity = null;
        }
        return activity;
    }

    public void hideKeyboard() {
        FragmentActivity fragmentActivity = getFragment().getActivity();
        if (fragmentActivity != null) {
            KeyboardHelper.hideKeyboard(fragmentActivity);
        }
    }

    /**
     * Clears view fields from a class to help with garbage collection.<br>
     * WARNING: This will set ALL fields in the class declared with type View to NULL!
     */
    public void clearViewFields() {
        // Only fields declared on the concrete subclass are visited, not inherited ones. A field
        // is cleared by the value it holds, not its declared type, so static fields holding a View
        // are cleared too.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object object = field.get(this);
                if (object instanceof View) {
                    field.set(this, null);
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be written is logged and skipped, and the loop continues.
                UscLog.logException(logTag, e.getMessage(), e);
            }
        }
    }
}
