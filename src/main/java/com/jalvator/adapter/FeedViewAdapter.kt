package com.jalvator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvator.R
import com.jalvator.api.model.feed.FeedNavigator
import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.cache.StoreModelManager
import com.valvilio.corebase.utils.RxEventBus

/**
 * The rows of a feed: one a topic, with its title, its description and its items (stores with their cash
 * back). With carousels on (the feed adapter flag), a topic's items sit side by side in a row that scrolls
 * across; otherwise they stand one under the other. A tap on an item opens its store's detail screen; a
 * topic with a sub-feed of its own (its feed key) offers "see all", which opens the topic's screen.
 */
class FeedViewAdapter(private val carousels: Boolean) : RecyclerView.Adapter<FeedViewAdapter.TopicViewHolder>() {

    private val topics = ArrayList<TopicData>()

    /** The string resource that names the feed as a tracking source of the taps. */
    var trackingSource = 0

    /** Shows these items; anything that is not a topic is skipped. */
    fun setItems(items: List<Any>) {
        topics.clear()
        items.filterIsInstanceTo(topics)
        notifyDataSetChanged()
    }

    fun getItems(): List<TopicData> = topics

    override fun getItemCount() = topics.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder =
        TopicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feed_topic, parent, false))

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.bind(topics[position])
    }

    inner class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById<TextView>(R.id.feedTopicTitle)!!
        private val description: TextView = view.findViewById<TextView>(R.id.feedTopicDescription)!!
        private val seeAll: View = view.findViewById<View>(R.id.feedTopicSeeAll)!!
        private val itemContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.feedTopicItems)!!

        fun bind(topic: TopicData) {
            setText(title, topic.header)
            setText(description, topic.description ?: topic.subheader)
            seeAll.visibility = if (topic.feedKey.isNullOrEmpty()) View.GONE else View.VISIBLE
            seeAll.setOnClickListener { onSeeAllClicked(topic) }
            itemContainer.orientation = if (carousels) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            itemContainer.removeAllViews()
            val inflater = LayoutInflater.from(itemView.context)
            topic.itemList.orEmpty().forEach { item ->
                val itemView = inflater.inflate(R.layout.item_feed_topic_item, itemContainer, false)
                setText(itemView.findViewById<TextView>(R.id.feedItemTitle), item.title)
                setText(itemView.findViewById<TextView>(R.id.feedItemCashBack), item.cashBack)
                itemView.setOnClickListener { onItemClicked(item) }
                itemContainer.addView(itemView)
            }
        }

        private fun setText(view: TextView?, text: String?) {
            view?.text = text
            view?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Opens the topic's "see all" screen: the topic, and its sub-feed (its feed key). */
    private fun onSeeAllClicked(topic: TopicData) {
        FeedNavigator.openTopic(topic, trackingSource)
    }

    /** Opens the item's store, when the store list knows it. */
    private fun onItemClicked(item: TopicItemData) {
        val store = StoreModelManager.getStoreModel(item.storeId) ?: return
        RxEventBus.post(store.createClickEvent(trackingSource, 0))
    }
}
