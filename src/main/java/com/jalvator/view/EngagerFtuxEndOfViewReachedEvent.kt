package com.jalvator.view

/**
 * Notifies the end of FTUX has been reached
 */
class EngagerFtuxEndOfViewReachedEvent
