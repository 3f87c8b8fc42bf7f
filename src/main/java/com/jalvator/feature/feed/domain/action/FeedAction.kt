package com.jalvator.feature.feed.domain.action

import java.io.Serializable

/**
 * Something a feed item asks the feed screen to do besides opening a destination: a topic of the
 * app's own (an onboarding step) that the screen handles when it reads the action repository.
 */
sealed class FeedAction : Serializable {

    /** A topic handled by the app itself; each kind is one object. */
    abstract class CustomTopic : FeedAction()
}
