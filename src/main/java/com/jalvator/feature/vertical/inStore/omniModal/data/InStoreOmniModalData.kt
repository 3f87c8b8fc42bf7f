package com.jalvator.feature.vertical.inStore.omniModal.data

import java.io.Serializable

/** The in-store sheet of a store, which an in-store destination carries to the feed screen. */
open class InStoreOmniModalData : Serializable
