/*
 * Declares an event type with no members, so its class is its only content.
 */
package com.jalvator.presenter

class BottomSheetSearchTrayStateChangedEvent
