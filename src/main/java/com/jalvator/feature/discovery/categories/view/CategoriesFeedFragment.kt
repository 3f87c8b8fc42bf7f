package com.jalvator.feature.discovery.categories.view

import com.jalvator.fragment.FeedFragment

/**
 * The categories feed screen, one of the feed screens the card-issuer banner shows on. Only its type is
 * named here (the banner checks for it); nothing in this build opens it.
 */
abstract class CategoriesFeedFragment : FeedFragment()
