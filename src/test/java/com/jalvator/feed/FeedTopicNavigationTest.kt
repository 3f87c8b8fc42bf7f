/*
 * Checks how a tapped feed item becomes a destination, and how the onboarding, registry and banner
 * pieces react to their topics. FeedDestinationFactory.createDestination turns a topic, an item
 * and an optional tap action into a destination. FeedDestinationInteractor publishes that
 * destination into an in-memory repository, and the test reads it back from valueFlow. The
 * onboarding model passes item clicks through its click interactor into a repository of feed
 * actions. TopicViewModelRegistry picks a view model provider by topic type, and a generic topic
 * is resolved through its first item's type.
 */
package com.jalvator.feed

import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.product.DsProductItem
import com.jalvator.enums.TopicType
import com.jalvator.feature.feed.data.repository.InMemoryValueRepository
import com.jalvator.feature.feed.domain.action.FeedAction
import com.jalvator.feature.feed.domain.navigation.FeedDestination
import com.jalvator.feature.feed.domain.navigation.FeedDestinationFactory
import com.jalvator.feature.feed.domain.navigation.FeedDestinationInteractor
import com.jalvator.feature.feed.domain.topic.DrOnboardingTopicClickInteractor
import com.jalvator.feature.feed.domain.topic.EmailSubscriptionOnboardingFeedAction
import com.jalvator.feature.feed.domain.topic.TopicVisibleOnScrollInteractor
import com.jalvator.feature.feed.view.topic.TopicViewModelRegistry
import com.jalvator.feature.feed.view.topic.banner.BannerTopicViewModel
import com.jalvator.feature.feed.view.topic.header.di.BannerTopicViewModelProvider
import com.jalvator.feature.feed.view.topic.onboarding.DrOnboardingTopicComponentModel
import com.google.common.collect.ImmutableMap
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tap on a feed topic's item: where the feed's navigation sends the member, and the app's own topics. */
@RunWith(RobolectricTestRunner::class)
class FeedTopicNavigationTest {

    /**
     * The single store item. Its action and this exact instance are what the first test expects to
     * find on the published destination.
     */
    private val store = TopicItemData(id = "i1", storeId = 101, title = "Blue Harbor Outfitters", action = "app://store/101")
    private val topic = topic(TopicType.HORIZONTAL_TOPIC, listOf(store))

    private fun topic(type: TopicType, items: List<TopicItemData>) =
        TopicData("t1", "Primary Sales Promotion", null, null, null, null, type, items, "app://topic/t1", null, null)

    @Test
    fun aTappedItemGoesToTheDestinationItsActionNames() = runBlocking {
        // The repository starts at null. The destination is published before the flow is read, and
        // the test expects the first value read to be that destination.
        val navigation = FeedDestinationInteractor(InMemoryValueRepository<FeedDestination?>(null))
        navigation.publishDestination(FeedDestinationFactory.createDestination(topic, store, null))

        // The 1 000 ms timeout makes the test fail instead of hanging if no value arrives. The
        // cast fails if the destination is not a Link.
        val destination = withTimeout(1_000) { navigation.valueFlow.first() } as FeedDestination.Direct.Link
        assertEquals("app://store/101", destination.action)
        // assertSame requires the destination to carry the very item instance that was tapped, not
        // an equal copy.
        assertSame(store, destination.topicItemData)
    }

    @Test
    fun anItemWithoutActionGoesWhereItsTopicGoesAndAMultiProductTileOpensItsProducts() {
        val plain = TopicItemData(id = "i2", title = "See all")
        assertEquals("app://topic/t1", (FeedDestinationFactory.createDestination(topic, plain, null) as FeedDestination.Direct.Link).action)

        // With hasMultipleProducts set and no tap action, the factory is expected to choose
        // MultipleProductDetails rather than a Link.
        val products = DsProductItem("p1", "Headphones", null, null, hasMultipleProducts = true)
        assertTrue(FeedDestinationFactory.createDestination(topic, products, null) is FeedDestination.Direct.MultipleProductDetails)
        // An action given with the tap wins over the tile's products.
        assertEquals("app://deal/9", (FeedDestinationFactory.createDestination(topic, products, "app://deal/9") as FeedDestination.Direct.Link).action)
    }

    @Test
    fun anOnboardingItemStoresItsStepAndAnUnknownOneChangesNothing() {
        // The action repository starts at null, so a null afterwards shows that a click stored
        // nothing.
        val actions = InMemoryValueRepository<FeedAction?>(null)
        val model = DrOnboardingTopicComponentModel(topic, DrOnboardingTopicClickInteractor(actions))

        // An onboarding step the model does not recognise leaves the repository at null.
        model.onItemClick(TopicItemData(id = "o1", action = "app://feed/onboarding/unknown_step"))
        assertNull(actions.getCurrentValue())
        // The email step stores the EmailSubscriptionOnboardingFeedAction object itself, which
        // assertSame checks by identity.
        model.onItemClick(TopicItemData(id = "o2", action = "app://feed/onboarding/email_onboarding"))
        assertSame(EmailSubscriptionOnboardingFeedAction, actions.getCurrentValue())
    }

    @Test
    fun aGenericTopicTakesItsHeaderFromItsFirstItemsType() {
        // This provider builds a banner view model directly from whatever topic data it is given.
        val banners = object : BannerTopicViewModelProvider() {
            override fun createBannerViewModel(topicData: TopicData) = BannerTopicViewModel(topicData, TopicVisibleOnScrollInteractor())
        }
        // Only the sponsored banner type has a provider, so any other type finds nothing in the
        // map.
        val registry = TopicViewModelRegistry(ImmutableMap.of(TopicType.DS_SPONSORED_BANNER_TOPIC, banners))

        // The generic topic's first item has itemType DS_SPONSORED_BANNER_TOPIC. That type is what
        // the registry is expected to use instead of DS_GENERIC_TOPIC.
        val generic = topic(TopicType.DS_GENERIC_TOPIC, listOf(TopicItemData(id = "b1", itemType = TopicType.DS_SPONSORED_BANNER_TOPIC)))
        // The banner view model must hold the generic topic itself, not a topic rebuilt from its
        // item.
        assertSame(generic, (registry.createViewModel(generic, "t1", generic.topicType) as BannerTopicViewModel).topicData)
        // A type no provider is registered for has no header.
        assertNull(registry.createViewModel(topic, "t1", topic.topicType))
    }
}
