/*
 * Data-free event posted when the Rakuten info banner is tapped.
 */
package com.jalvator.widget

class RakutenInformationBannerClickedEvent
