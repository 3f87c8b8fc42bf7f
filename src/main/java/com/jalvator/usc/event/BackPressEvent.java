/*
 * Event with no payload; EventBusAdapter answers it by calling the activity's onBackPressed.
 */
package com.jalvator.usc.event;

public class BackPressEvent {

    public BackPressEvent() {

    }
}
