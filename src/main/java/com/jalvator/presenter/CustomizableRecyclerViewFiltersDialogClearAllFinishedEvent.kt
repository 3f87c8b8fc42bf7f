package com.jalvator.presenter

/** Posted once a feed's filters dialog has cleared all its filters and sorts; the sub-feed shows its feed again. */
class CustomizableRecyclerViewFiltersDialogClearAllFinishedEvent
