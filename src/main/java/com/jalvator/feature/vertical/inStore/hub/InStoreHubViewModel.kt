package com.jalvator.feature.vertical.inStore.hub

import androidx.lifecycle.ViewModel

/**
 * The in-store hub's view model, as InStoreHubViewModelFactory creates it (no arguments).
 */
class InStoreHubViewModel : ViewModel()
