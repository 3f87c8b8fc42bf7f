/*
 * Base for StoreDetailFragment that performs its Hilt field injection and supplies Hilt-aware
 * contexts. On attach, injectIfNeeded wraps the host context once, then the fragment component,
 * created lazily by generatedComponent, injects the fragment a single time, guarded by the
 * injected flag. getContext and onGetLayoutInflater hand out that wrapper so code and views using
 * this fragment's context resolve to its component, and getDefaultViewModelProviderFactory wraps
 * the base factory with Hilt's.
 */
package com.jalvator.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

abstract class Hilt_StoreDetailFragment extends BaseFragment implements GeneratedComponentManagerHolder {

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  public boolean contextFixEnabled;

  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    injectIfNeeded();
    // Fragment.onAttach(Context) calls onAttach(Activity) when a host activity exists, so both
    // overloads can run for one attach and this flag keeps the injection to the first of them.
    if (!injected) {
      injected = true;
      ((StoreDetailFragment_GeneratedInjector) generatedComponent()).injectFragment((StoreDetailFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper contextWrapper = this.contextWrapper;
    // Rejects attaching to a different activity, since the wrapper built on the first attach stays
    // tied to that context.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNeeded();
    if (!injected) {
      injected = true;
      ((StoreDetailFragment_GeneratedInjector) generatedComponent()).injectFragment((StoreDetailFragment) this);
    }
  }

  public final void injectIfNeeded() {
    if (contextWrapper == null) {
      contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      // The volatile field lets later calls skip the lock, and the second null check under
      // componentLock keeps two threads from each building a manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // While detached this returns null only when contextFixEnabled is false; otherwise it builds
    // the wrapper if needed and returns it.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    injectIfNeeded();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    return localInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(localInflater, this));
  }

  public Hilt_StoreDetailFragment() {
  }
}
