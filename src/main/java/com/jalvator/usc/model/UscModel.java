/*
 * Lets models post events on the shared Otto bus, which is fetched on the first post and then
 * reused.
 */
package com.jalvator.usc.model;

import com.jalvator.usc.util.BusProvider;
import com.squareup.otto.Bus;

public abstract class UscModel {

    protected Bus bus;

    protected void post(Object event) {
        if (bus == null) {
            bus = BusProvider.getInstance();
        }
        bus.post(event);
    }
}
