package com.jalvator.widget

/**
 * This event will be pushed to RxEventBus when the search bar is clicked
 */
class SearchBarClickedEvent {}
