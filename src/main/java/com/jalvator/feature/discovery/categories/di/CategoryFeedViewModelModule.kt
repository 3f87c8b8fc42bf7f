/*
 * Hilt module installed in ViewModelComponent that declares no bindings itself.
 */
package com.jalvator.feature.discovery.categories.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
class CategoryFeedViewModelModule
