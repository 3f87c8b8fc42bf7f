/*
 * Data-free event posted when the nearby cash-back arrow is tapped.
 */
package com.jalvator.widget

class SearchTrayNearbyCashBackCategoryClickedEvent
