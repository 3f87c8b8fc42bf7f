/*
 * Carries the GraphResponse of a finished Facebook me request in a public, mutable field.
 */
package com.jalvator.event;

import com.facebook.GraphResponse;

public class FacebookMeRequestCompletedEvent
{
    public GraphResponse response;
}
