package com.jalvator.feature.vertical.inStore.hub.model

/**
 * A row of the in-store hub's list (InStorePageHeroBanner is one).
 */
interface InStoreListItem
