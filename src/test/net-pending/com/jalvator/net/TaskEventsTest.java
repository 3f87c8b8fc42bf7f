package com.jalvator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalvator.cache.CategoryModelManager;
import com.jalvator.task.FetchCategoriesTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A task's outcome reaches the bus: the categories call against the stand-in, and without it. */
@RunWith(RobolectricTestRunner.class)
public class TaskEventsTest {

    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        CategoryModelManager.reset();
        api = new ApiStandIn();
    }

    @After
    public void tearDown() {
        api.close();
    }

    @Test
    public void theCategoriesOfTheServerAreCachedAndTheSuccessEventIsPosted() throws Exception {
        new FetchCategoriesTask().execute();

        api.await(FetchCategoriesTask.FetchCategoriesSuccessEvent.class);
        // The seed has three top-level categories and three children: the tree is flattened.
        assertEquals(6, CategoryModelManager.getCategoryMap().size());
        assertNotNull(CategoryModelManager.getCategory(11));
    }

    @Test
    public void aServerThatDoesNotAnswerEndsInTheFailureEvent() throws Exception {
        api.server.close();

        new FetchCategoriesTask().execute();

        api.await(FetchCategoriesTask.FetchCategoriesFailedEvent.class);
        assertEquals(0, CategoryModelManager.getCategoryMap().size());
    }
}
