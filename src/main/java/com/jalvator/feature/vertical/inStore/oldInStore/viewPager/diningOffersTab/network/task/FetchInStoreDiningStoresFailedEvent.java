/*
 * Posted with no data when fetching the dining stores fails.
 */
package com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.task;

public class FetchInStoreDiningStoresFailedEvent {
}
