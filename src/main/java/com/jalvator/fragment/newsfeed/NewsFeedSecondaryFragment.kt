/*
 * Subclass of NewsFeedFragment that adds no behavior of its own.
 */
package com.jalvator.fragment.newsfeed

class NewsFeedSecondaryFragment : NewsFeedFragment()
