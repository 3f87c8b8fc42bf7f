/*
 * A top-level factory that can build only InStoreHubViewModel, using its no-argument constructor.
 */
package com.jalvator.feature.vertical.inStore.hub

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder

val factory: ViewModelProvider.Factory = InitializerViewModelFactoryBuilder().apply {
    addInitializer(InStoreHubViewModel::class) { InStoreHubViewModel() }
}.build()
