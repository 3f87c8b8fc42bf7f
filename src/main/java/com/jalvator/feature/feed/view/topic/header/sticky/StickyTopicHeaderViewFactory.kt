/*
 * Holds a private Fragment passed in at construction and declares no members.
 */
package com.jalvator.feature.feed.view.topic.header.sticky

import androidx.fragment.app.Fragment

internal class StickyTopicHeaderViewFactory(private val fragment: Fragment)
