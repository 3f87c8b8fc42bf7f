/*
 * Checks that the V3 country and state fetch tasks end in events on the bus, using the ApiStandIn
 * server that the rule starts before each test and closes after it. The first test starts both
 * tasks before awaiting either success event, then reads the events' fields; the second closes the
 * server first, so the states task can only reach its failure event.
 */
package com.jalvator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalvator.api.responses.CountriesResponse;
import com.jalvator.api.responses.StatesResponse;
import com.jalvator.task.V3FetchCountriesTask;
import com.jalvator.task.V3FetchStatesTask;
import com.jalvator.util.SharedPreferencesHelper;

import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A task's outcome reaches the bus: the address form's countries and states against the stand-in, and without it. */
@RunWith(RobolectricTestRunner.class)
public class TaskEventsTest {

    /**
     * The rule builds a new ApiStandIn for each test, so closing the server inside one test leaves
     * the next test's server untouched.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().withStandIn();

    @Test
    public void theDeviceIsRegisteredFirstAndTheCountriesAndStatesOfTheServerArePosted() throws Exception {
        // Both tasks are started before any await, so the two calls are under way at the same
        // time.
        new V3FetchCountriesTask().beginServiceTask();
        new V3FetchStatesTask("CA").beginServiceTask();

        V3FetchCountriesTask.FetchCountriesSuccessEvent countries = job.api().await(V3FetchCountriesTask.FetchCountriesSuccessEvent.class);
        V3FetchStatesTask.FetchStatesSuccessEvent states = job.api().await(V3FetchStatesTask.FetchStatesSuccessEvent.class);

        assertNotNull("the V3 calls run with a registered device", SharedPreferencesHelper.getDeviceGuid());
        // The test relies on the server answering two countries with US first, and Canada's states
        // with Ontario first.
        assertEquals(2, countries.countries.size());
        CountriesResponse.Country first = countries.countries.get(0);
        assertEquals("US", first.getCode());
        assertEquals("CA", states.countryCode);
        StatesResponse.State ontario = states.states.get(0);
        assertEquals("ON", ontario.getCode());
    }

    @Test
    public void aServerThatDoesNotAnswerEndsInTheFailureEvent() throws Exception {
        // With the server closed before the task starts, the request gets no answer and the task
        // takes its failure path.
        job.api().server.close();

        new V3FetchStatesTask("US").beginServiceTask();

        V3FetchStatesTask.FetchStatesFailedEvent failed = job.api().await(V3FetchStatesTask.FetchStatesFailedEvent.class);
        // The country code given to the task's constructor comes back in the failure event, so a
        // listener can tell which request failed.
        assertEquals("US", failed.countryCode);
    }
}
