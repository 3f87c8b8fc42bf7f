/*
 * Event posted with the store id when a compact-circle image is tapped.
 */
package com.jalvator.adapter

class SearchTrayCompactCircleStoreClickedEvent(val storeId: Long)
