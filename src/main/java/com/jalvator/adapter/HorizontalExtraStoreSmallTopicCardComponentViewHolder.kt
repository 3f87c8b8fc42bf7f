/*
 * Empty TopicCardComponentViewHolder subclass that marks the extra-small horizontal store cards.
 */
package com.jalvator.adapter

import android.view.View
import com.jalvator.adapter.holder.TopicCardComponentViewHolder

class HorizontalExtraStoreSmallTopicCardComponentViewHolder(view: View) : TopicCardComponentViewHolder(view)
