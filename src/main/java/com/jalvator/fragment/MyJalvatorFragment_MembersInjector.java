package com.jalvator.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MyJalvatorFragment_MembersInjector implements MembersInjector<MyJalvatorFragment> {
}
