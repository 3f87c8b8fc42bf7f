package com.jalvator.feature.auth.socialAuth.facebook;

import com.facebook.GraphResponse;

/**
 * A simple pojo that has object of GraphResponse
 */
public class FacebookMeRequestCompletedEvent
{
    /**
     * Stays null until a caller assigns it.
     */
    public GraphResponse graphResponse;
}
