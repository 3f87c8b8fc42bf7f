package com.jalvator.data

/**
 * The store fields an ad store shares with the store it advertises. Subclasses (StoreModelAd)
 * take their values from a base store with copyFrom and then add their own.
 */
open class StoreModelBase : StoreModel()
