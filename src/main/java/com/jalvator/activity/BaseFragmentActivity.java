package com.jalvator.activity;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.jalvator.presenter.BaseActivityPresenter;

/**
 * An activity that hosts fragments and may have a presenter of its own: on creation it reads its intent's extras,
 * then builds its presenter, which follows the activity's lifecycle.
 */
public abstract class BaseFragmentActivity extends JalvatorActivity {

    protected BaseActivityPresenter presenter;

    /** Reads the extras of the intent that started the activity; runs before the presenter is built. */
    protected void readIntentExtras() {
    }

    /** Builds {@link #presenter}, if the activity has one. */
    protected void initPresenter() {
    }

    /** The container that {@link #showFragment(Fragment, boolean, int)} uses by default. */
    @IdRes
    protected int getContainerId() {
        return com.jalvator.R.id.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initPresenter();
        if (presenter != null) {
            presenter.dispatchCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.dispatchResume();
        }
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.dispatchPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.dispatchSaveState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.dispatchDestroy();
        }
        super.onDestroy();
    }

    /** Shows the fragment in the container, replacing what it showed; optionally Back returns to that. */
    protected void showFragment(Fragment fragment, boolean addToBackStack, @IdRes int containerResId) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerResId, fragment, fragment.getClass().getCanonicalName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getCanonicalName());
        }
        transaction.commitAllowingStateLoss();
    }
}
