package com.jalvator.service;

import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.syncStores;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.database.RewardsDatabase;
import com.jalvator.fragment.DashFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.util.StoreSyncServiceHelper;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scheduled campaign sync, run by the system as the main screen schedules it (Robolectric runs no jobs itself). */
@RunWith(RobolectricTestRunner.class)
public class ScheduledCampaignSyncJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    // The dash saves the server's featured campaigns and the main screen schedules the campaign sync; the sync starts
    // the campaign that is under way (it began an hour ago, ends in five hours), and the dash's campaign tab shows its title.
    @Test
    public void aFeaturedCampaignUnderWayIsSyncedAndTheDashTabShowsItsTitle() throws Exception {
        RewardsDatabase.getInstance().scheduledCampaignDao().deleteAll();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        StoreSyncServiceHelper.stop();
        syncStores();
        open(DashFragment.class, new Bundle());
        Context context = ApplicationProvider.getApplicationContext();
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        idleUntil(() -> sync(scheduler.getAllPendingJobs()) != null);
        // The system runs a job only for a service declared to it under the job permission.
        assertEquals(Manifest.permission.BIND_JOB_SERVICE,
                context.getPackageManager().getServiceInfo(sync(scheduler.getAllPendingJobs()).getService(), 0).permission);
        // The save runs on a thread of its own; the sync runs once it has saved and no other save is under way.
        idleUntil(() -> !AppSettingsHelper.isCampaignSavePending() && !RewardsDatabase.getInstance().scheduledCampaignDao().getAll().isEmpty());
        Robolectric.buildService(ScheduledCampaignJobIntentService.class).create().get().onHandleWork(new Intent());
        // The dash the member opens next shows the campaign's tab.
        open(DashFragment.class, new Bundle());
        String[] shown = new String[1];
        idleUntil(() -> {
            scenario.onActivity(activity -> shown[0] = textsOf(activity.getCurrentFragment().requireView().findViewById(R.id.tabs)).toString());
            return shown[0].contains("EVENING FLASH SALE");
        });
        scenario.onActivity(activity -> {
            List<String> tabs = textsOf(activity.getCurrentFragment().requireView().findViewById(R.id.tabs));
            assertTrue(tabs.toString(), tabs.contains("EVENING FLASH SALE"));
        });
    }

    private static JobInfo sync(List<JobInfo> pending) {
        for (JobInfo info : pending) {
            if (info.getService().getClassName().equals(ScheduledCampaignJobIntentService.class.getName())) {
                return info;
            }
        }
        return null;
    }
}
