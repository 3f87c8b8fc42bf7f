/*
 * Data-free marker; HomeFeedPresenter reacts to its type alone on the event bus.
 */
package com.jalvator.fragment

class HomeFeedRAFMenuItemClickEvent
