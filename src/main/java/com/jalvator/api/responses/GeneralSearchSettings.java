package com.jalvator.api.responses;

/**
 * Settings of the search.
 */
public class GeneralSearchSettings {
}
