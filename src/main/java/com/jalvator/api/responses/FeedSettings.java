package com.jalvator.api.responses;

/**
 * Settings of the home feed.
 */
public class FeedSettings {
}
