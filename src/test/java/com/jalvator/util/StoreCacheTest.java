/*
 * Checks the static store cache in StoreModelManager. A saved list is read back by id, by name, by
 * slug, and by an unknown id plus a name. Saving one store again replaces its entry without moving
 * it.
 */
package com.jalvator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stores saved through the store cache and read back. */
@RunWith(RobolectricTestRunner.class)
public class StoreCacheTest {

    /**
     * Builds a store with a slug; the slug is set after construction because the constructor takes
     * only an id and a name.
     */
    private StoreModel store(long id, String name, String slug) {
        StoreModel store = new StoreModel(id, name);
        store.slug = slug;
        return store;
    }

    @Before
    public void emptyCache() {
        // The cache is static and outlives each test, so clearing it keeps one test's stores out
        // of another's lookups.
        StoreModelManager.clearCache();
    }

    @Test
    public void aSavedStoreIsReadBackByIdAndByName() {
        StoreModel shoes = store(101L, "Shoe Shop", "shoe-shop");
        StoreModel books = store(202L, "Book Corner", "book-corner");
        StoreModelManager.setStoreModels(Arrays.asList(shoes, books));

        assertSame(shoes, StoreModelManager.getStoreModel(101L));
        assertSame(books, StoreModelManager.getStoreByName("  book corner "));
        // an offer may carry an id the cache does not know; its store name still finds the store
        assertSame(books, StoreModelManager.getStoreModel(999L, "BOOK CORNER"));
        // No store has id 0, so this match comes from the slug.
        assertSame(shoes, StoreModelManager.getStore(0L, "shoe-shop"));
        assertNull(StoreModelManager.getStoreModel(999L, "Unknown Store"));
        assertTrue(StoreModelManager.isCacheReady());
    }

    @Test
    public void savingAStoreAgainReplacesItAndKeepsTheOthersInOrder() {
        StoreModelManager.setStoreModels(Arrays.asList(store(1L, "A", "a"), store(2L, "B", "b")));
        StoreModel renamed = store(1L, "A2", "a");

        StoreModelManager.saveStoreModel(renamed);

        Map<Long, StoreModel> map = StoreModelManager.getStoreModels();
        assertEquals(Arrays.asList(1L, 2L), Arrays.asList(map.keySet().toArray()));
        assertSame(renamed, StoreModelManager.getStoreModel(1L));
        // Id 77 is unknown and is skipped, not returned as a null entry.
        assertEquals(Arrays.asList(renamed), StoreModelManager.getStoreModels(Arrays.asList(1L, 77L)));
    }
}
