package com.jalvator.presenter

/** The design-system header of a topic's "see all" screen was tapped; its presenter fetches the list again. */
class TopicFocusFragmentDsHeaderTapEvent
