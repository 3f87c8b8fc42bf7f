/*
 * Empty event type: only its class carries the signal, with no data.
 */
package com.jalvator.view

class FtuxActionClickedEvent
