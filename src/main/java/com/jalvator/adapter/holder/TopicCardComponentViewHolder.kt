package com.jalvator.adapter.holder

import android.view.View

/**
 * A card of a feed topic. Each kind of card has a subclass of its own, so the feed's adapter can tell them apart.
 */
open class TopicCardComponentViewHolder(view: View) : JalvatorViewHolder(view)
