/*
 * An empty class that holds no constants and has no members.
 */
package com.jalvator.feature.discovery.search.di

class SearchFeedConstants
