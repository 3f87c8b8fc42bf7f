package com.jalvator.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface MyJalvatorFragment_GeneratedInjector {
  /**
   * Injects a MyJalvatorFragment's members. It is called from onAttach only while injected is false.
   */
  void injectMyJalvatorFragment(MyJalvatorFragment myJalvatorFragment);
}
