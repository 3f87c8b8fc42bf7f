/*
 * Declares an empty class with no fields or behaviour, so only its type distinguishes it.
 */
package com.jalvator.feature.canada.browser.oldCashBackBrowser.event

class BrowseDisplayOnboardingProgressBarModalEvent
