package com.jalvator.store;

import com.jalvator.net.ApiStandIn;
import com.jalvator.start.JobTestSupport;

import java.io.IOException;
import java.util.List;

import stubserver.ApiServer;

/**
 * Test helper: the server stand-in of {@link ApiStandIn}, with the social network's SDK started as the store
 * screens need it (see {@link JobTestSupport#startSocialSdk()}). New tests take {@link JobTestSupport} instead.
 */
final class StoreStandIn implements AutoCloseable {

    private final ApiStandIn api;
    final ApiServer server;
    final List<Object> events;

    StoreStandIn() throws IOException {
        api = new ApiStandIn();
        server = api.server;
        events = api.events;
        JobTestSupport.startSocialSdk();
    }

    /** Runs the main looper until an event of one of the types arrives; fails after ten seconds. */
    Object await(Class<?>... types) throws InterruptedException {
        Object[] found = new Object[1];
        JobTestSupport.idleUntil(() -> {
            for (Object event : events) {
                for (Class<?> type : types) {
                    if (found[0] == null && type.isInstance(event)) {
                        events.remove(event);
                        found[0] = event;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper for a while, so the calls under way answer. */
    void settle(long millis) {
        JobTestSupport.settle(millis);
    }

    @Override
    public void close() {
        api.close();
    }
}
