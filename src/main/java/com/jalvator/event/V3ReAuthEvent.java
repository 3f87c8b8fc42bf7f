/*
 * An event with no state, so receivers can act on its type alone.
 */
package com.jalvator.event;

public class V3ReAuthEvent
{
    public V3ReAuthEvent()
    {

    }
}
