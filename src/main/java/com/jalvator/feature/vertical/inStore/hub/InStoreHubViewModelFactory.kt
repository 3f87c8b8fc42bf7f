package com.jalvator.feature.vertical.inStore.hub

import androidx.lifecycle.viewmodel.InitializerViewModelFactory
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder

/**
 * Registers only InStoreHubViewModel, so requesting any other class from this factory fails.
 */
val factory: InitializerViewModelFactory = InitializerViewModelFactoryBuilder().apply {
    addInitializer(InStoreHubViewModel::class) { InStoreHubViewModel() }
}.build()
