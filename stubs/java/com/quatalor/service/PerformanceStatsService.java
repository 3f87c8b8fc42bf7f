// Stand-in for the autofill SDK's (com.quatalor, not served) PerformanceStatsService. The SDK's server can't be had and is not rebuilt: the service logs the request it was given and stops.
package com.quatalor.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class PerformanceStatsService extends IntentService {

    public PerformanceStatsService() {
        super("PerformanceStatsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("PerformanceStatsService", "no SDK server: " + (intent != null ? intent.getExtras() : null));
    }
}
