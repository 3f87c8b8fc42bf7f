/*
 * A Hilt entry point installed in the fragment component for CCPAWebViewFragment. It declares no
 * methods, so nothing is injected through it, and Hilt_CCPAWebViewFragment only casts its
 * component to this type.
 */
package com.jalvator.feature.ccpa;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = CCPAWebViewFragment.class
)
@GeneratedEntryPoint
public interface CCPAWebViewFragment_GeneratedInjector {
}
