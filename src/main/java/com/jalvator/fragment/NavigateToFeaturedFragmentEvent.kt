/*
 * Declares an empty marker class with no fields or behavior.
 */
package com.jalvator.fragment

class NavigateToFeaturedFragmentEvent
