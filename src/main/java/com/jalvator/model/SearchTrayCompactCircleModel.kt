/*
 * Immutable value holding an image URL, a store id and cash back text.
 */
package com.jalvator.model

data class SearchTrayCompactCircleModel (val imageUrl: String,
                                         val storeId: Long,
                                         val cashBack: String)
