/*
 * Checks how a parsed store-details answer is copied into the in-memory StoreModel and into the
 * StoreDbModel database row. detail() has Gson parse the JSON into StoreDetailUSResponse and lets
 * StoreDetail take its fields from it. Both targets get a reward amount of 5 before the copy, and
 * still hold it after, showing the details leave the cash back alone. The row's needs-update mark
 * is set before the copy and cleared by it. A second case covers an answer with no tracking block
 * and only a small logo.
 */
package com.jalvator.scc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalvator.data.StoreModel;
import com.jalvator.database.StoreDbModel;
import com.jalvator.model.StoreDetail;
import com.valvilio.network.cashback.model.responses.StoreDetailUSResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A store-details answer as FetchStoreDetailsTask hands it on: to the cached store and to the Stores row. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailRowTest {

    /**
     * Gson fills only the fields the JSON names; the rest keep their defaults, which the second
     * test relies on for the missing tracking and images.
     */
    private static StoreDetail detail(String json) {
        StoreDetail detail = new StoreDetail();
        detail.setFromResponse(new Gson().fromJson(json, StoreDetailUSResponse.class));
        return detail;
    }

    @Test
    public void theDetailsReachTheCachedStoreAndTheRowWithoutTouchingTheCashBack() {
        StoreDetail detail = detail("{\"id\":42,\"name\":\"Shop\",\"urlName\":\"shop\",\"shoppingURL\":\" https://shop.example/ \","
                + "\"mobileEnabled\":true,\"tabletEnabled\":false,\"inStoreEnabled\":true,"
                + "\"trackable\":{\"android\":{\"phone\":true,\"tablet\":false}},"
                + "\"conditions\":{\"reward\":\"On purchases\",\"nonReward\":\"Not on gift cards\"},"
                + "\"images\":{\"logo\":\"https://img.example/logo.png\",\"banner\":\"https://img.example/banner.png\"}}");

        StoreModel store = new StoreModel();
        store.rewardAmount = 5f;
        // The copy sets id, slug, trimmed URL, trackability, the in-store offer and both image
        // URLs.
        store.setStoreDetail(detail);
        assertEquals(42L, store.getStoreId());
        assertEquals("shop", store.getSlug());
        assertEquals("https://shop.example/", store.getUrl());
        assertTrue(store.isTrackable());
        assertTrue(store.hasInStoreOffer());
        assertEquals("https://img.example/logo.png", store.getLogoUrl());
        assertEquals("https://img.example/banner.png", store.getBannerImageUrl());
        assertEquals(5f, store.rewardAmount, 0f);

        StoreDbModel row = new StoreDbModel();
        row.setRewardAmount(5f);
        // Set to true first, so the assertion after the update shows that updateFromStoreDetail
        // clears it.
        row.setNeedsDetailsUpdate(true);
        row.updateFromStoreDetail(detail);
        assertEquals(42L, row.getStoreId());
        assertTrue(row.getAndroidTrackable());
        assertTrue(row.getTrackablePhone());
        assertFalse(row.getTabletEnabled());
        // The answer's nonReward condition lands in the row's non-reward conditions.
        assertEquals("Not on gift cards", row.getNonRewardConditions());
        assertEquals(5f, row.getRewardAmount(), 0f);
        assertFalse(row.getNeedsDetailsUpdate());
    }

    @Test
    public void aStoreWithoutTrackingOrImagesIsNotTrackableAndHasNoImages() {
        StoreDetail detail = detail("{\"id\":7,\"name\":\"Plain\",\"smallLogo\":\"https://img.example/s.png\"}");
        // With no trackable block the detail is not Android-trackable, and with no images block
        // both its logo and banner are null.
        assertFalse(detail.getAndroidTrackable());
        assertNull(detail.getLogoUrl());
        assertNull(detail.getBannerLargeUrl());

        StoreModel store = new StoreModel();
        store.setStoreDetail(detail);
        assertFalse(store.isTrackable());
        // The store model takes smallLogo as its logo when the detail has no logo.
        assertEquals("https://img.example/s.png", store.getLogoUrl());
    }
}
