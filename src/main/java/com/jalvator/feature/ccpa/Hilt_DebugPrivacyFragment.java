/*
 * Base for DebugPrivacyFragment that owns its Hilt component manager and context wrapper and
 * injects the fragment on first attach. The component manager is created lazily under a lock and
 * cached. generatedComponent hands its component to the injection code in both onAttach overloads,
 * guarded by the shared injected flag. getContext and onGetLayoutInflater return wrappers tied to
 * this fragment. The default ViewModel factory goes through Hilt's DefaultViewModelFactories.
 */
package com.jalvator.feature.ccpa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.jalvator.fragment.BaseDebugFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_DebugPrivacyFragment extends BaseDebugFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once from the first base context and reused afterwards, even if that context changes.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  public boolean contextFixApplied;

  /**
   * Volatile, so a thread that skips the lock in generatedComponent still sees a fully built
   * manager.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * Serves only as the lock for creating componentManager.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Injection code is inlined here and in the Activity overload; the shared flag lets only the
    // first attach inject.
    if (!injected) {
      injected = true;
      DebugPrivacyFragment_GeneratedInjector injector = (DebugPrivacyFragment_GeneratedInjector) this.generatedComponent();
      DebugPrivacyFragment debugPrivacyFragment = (DebugPrivacyFragment) this;
      injector.inject(debugPrivacyFragment);
    }
  }

  @Override
  public final void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
    // Runs before initializeComponentContext, which never replaces an existing wrapper, so the old
    // context is compared before it would be reused.
    Preconditions.a(wrapper == null || FragmentComponentManager.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      DebugPrivacyFragment_GeneratedInjector injector = (DebugPrivacyFragment_GeneratedInjector) this.generatedComponent();
      DebugPrivacyFragment debugPrivacyFragment = (DebugPrivacyFragment) this;
      injector.inject(debugPrivacyFragment);
    }
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the outer test avoids locking once the manager exists, and the inner
    // test stops two racing threads from both creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    // Each call delegates to the same cached manager.
    return componentManager.generatedComponent();
  }

  @Override
  @Nullable
  public final Context getContext() {
    // With no base context and no fix flag this returns null, hiding the stale wrapper after
    // detach.
    if (super.getContext() == null && !contextFixApplied) {
      return null;
    }

    initializeComponentContext();

    return contextWrapper;
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the fallback for DefaultViewModelFactories.b.
    return DefaultViewModelFactories.b(this, super.getDefaultViewModelProviderFactory());
  }

  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones rather than changes the base inflater, so only this fragment's views see the
    // fragment-scoped context.
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }

  public final void initializeComponentContext() {
    // The flag is computed from the same base context as the wrapper and only when the wrapper is
    // first built.
    if (contextWrapper == null) {
      contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      contextFixApplied = FragmentGetContextFix.a(super.getContext());
    }
  }
}
