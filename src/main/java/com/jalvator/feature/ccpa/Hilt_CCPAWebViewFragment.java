/*
 * Base for CCPAWebViewFragment that wraps the fragment's context in a Hilt FragmentContextWrapper
 * and runs injection once on attach. Both onAttach overloads build the wrapper and call inject.
 * The Activity overload first compares any existing wrapper against the new activity. getContext
 * and the layout inflater both hand out wrappers tied to this fragment. The injected flag makes
 * later attaches skip the entry-point lookup.
 */
package com.jalvator.feature.ccpa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvilio.rewardsbrowser.basebrowser.RewardsBrowserFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_CCPAWebViewFragment extends RewardsBrowserFragment {
  /**
   * Built lazily on the first attach or getContext and never replaced, so every later call reuses
   * the first base context.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Set in the same step as contextWrapper; getContext reads it to decide what to return once the
   * base context is gone.
   */
  public boolean contextFixApplied;

  public boolean injected = false;

  @Override
  public final void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public final void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
    // This check must run before initializeComponentContext, which keeps any existing wrapper, so
    // a second activity would otherwise silently reuse the old one.
    Preconditions.a(wrapper == null || FragmentComponentManager.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  @Nullable
  public final Context getContext() {
    // After detach the base context is null, and unless the flag was set this returns null rather
    // than the old wrapper.
    if (super.getContext() == null && !contextFixApplied) {
      return null;
    }

    // Covers a call made before onAttach while a base context already exists; the wrapper is
    // created here.
    initializeComponentContext();

    return contextWrapper;
  }

  public final void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      contextFixApplied = FragmentGetContextFix.a(super.getContext());
    }
  }

  @Override
  public final void inject() {
    // Both onAttach overloads reach this method, so the flag keeps injection to one run per
    // fragment instance.
    if (!injected) {
      injected = true;
      // The entry point declares no members, so only the casts are performed.
      CCPAWebViewFragment_GeneratedInjector injector = (CCPAWebViewFragment_GeneratedInjector) this.generatedComponent();
      CCPAWebViewFragment fragment = (CCPAWebViewFragment) this;
      // The getClass call throws NullPointerException if the component cast yields null.
      injector.getClass();
    }
  }

  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned, leaving the base one unchanged, so views inflated for this fragment
    // get a context wrapper tied to it.
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }
}
