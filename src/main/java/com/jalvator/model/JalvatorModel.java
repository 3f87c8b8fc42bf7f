package com.jalvator.model;

import com.squareup.otto.Bus;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * Base model that looks up the bus once at construction. Subclasses post through postEvent.
 */
public class JalvatorModel {

    private Bus bus;

    public JalvatorModel(){
        //save a reference to the busprovider's bus so we don't call BusProvider.getInstance
        //everywhere we want to post
        bus = BusProvider.getInstance();
    }

    protected void postEvent(Object event){
        bus.post(event);
    }
}
