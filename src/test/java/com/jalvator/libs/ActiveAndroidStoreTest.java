/*
 * Checks that StoreCategoryModel rows are stored and removed through ActiveAndroid's Select and
 * Delete queries and the app's DbTransactionHelper. open initialises ActiveAndroid with only
 * StoreCategoryModel registered before each test, and close disposes it afterwards. The first test
 * saves two rows that share a category and checks that lookup and delete by StoreId touch only the
 * matching row. The second checks that a transaction ended without being marked successful leaves
 * its delete undone.
 */
package com.jalvator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.jalvator.database.StoreCategoryModel;
import com.jalvator.util.DbTransactionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's ActiveAndroid models stored in SQLite through the ActiveAndroid stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActiveAndroidStoreTest {

    @Before
    public void open() {
        ActiveAndroid.initialize(new Configuration.Builder(ApplicationProvider.getApplicationContext())
                .addModelClasses(StoreCategoryModel.class)
                .create());
    }

    @After
    public void close() {
        ActiveAndroid.dispose();
    }

    @Test
    public void aSavedModelIsFoundByItsColumnAndGoneOnceDeleted() {
        // Both rows have CategoryId 7 and differ only in StoreId, so the queries below must filter
        // on StoreId to tell them apart.
        StoreCategoryModel saved = new StoreCategoryModel(42L, 7L);
        saved.save();
        new StoreCategoryModel(43L, 7L).save();
        // save assigns the id, so a non-null id shows that the row was written.
        assertNotNull(saved.getId());

        List<StoreCategoryModel> found = new Select().from(StoreCategoryModel.class).where("StoreId = ?", 42L).execute();
        assertEquals(1, found.size());
        assertEquals(saved.getId(), found.get(0).getId());
        assertEquals(7L, found.get(0).categoryId);

        new Delete().from(StoreCategoryModel.class).where("StoreId = ? AND CategoryId = ?", 42L, 7L).execute();
        assertTrue(new Select().from(StoreCategoryModel.class).where("StoreId = ?", 42L).execute().isEmpty());
        // One row is left, the StoreId 43 row, which the delete aimed at StoreId 42 and CategoryId
        // 7 did not touch.
        assertEquals(1, new Select().from(StoreCategoryModel.class).execute().size());
    }

    @Test
    public void aDeleteInATransactionNeverMarkedSuccessfulIsRolledBack() {
        new StoreCategoryModel(42L, 7L).save();

        // Nothing marks the transaction successful between begin and end, and this test checks
        // that endTransaction then undoes the delete.
        DbTransactionHelper.beginTransaction();
        new Delete().from(StoreCategoryModel.class).execute();
        DbTransactionHelper.endTransaction();

        // A non-null row with category 7 shows that the delete of every row did not last.
        StoreCategoryModel kept = new Select().from(StoreCategoryModel.class).where("StoreId = ?", 42L).executeSingle();
        assertNotNull(kept);
        assertEquals(7L, kept.categoryId);
    }
}
