/*
 * Event object holding the integer id of a crouton that was tapped.
 */
package com.jalvator.event;

public class CroutonTappedEvent
{
    private int croutonId;

    public CroutonTappedEvent (int croutonId) {
        this.croutonId = croutonId;
    }

}
