/*
 * Entry point whose injectFragment method Hilt_StoreDetailFragment calls once on attach to inject
 * the fragment.
 */
package com.jalvator.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn
@OriginatingElement
public interface StoreDetailFragment_GeneratedInjector {
  void injectFragment(StoreDetailFragment fragment);
}
