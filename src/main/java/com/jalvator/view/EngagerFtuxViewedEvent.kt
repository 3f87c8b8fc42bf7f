package com.jalvator.view

/**
 * Notifies that the FTUX view has been viewed.
 */
class EngagerFtuxViewedEvent
