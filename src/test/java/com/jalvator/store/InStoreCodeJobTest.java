/*
 * The test sets up the data, then drives the main screen. On the server, a merchant setting places
 * one of two stores, 103, as the partner in the in-store tab. The settings fetch and the in-store
 * sync each run only after the step they rely on, and the test waits for each to post its event
 * before going on. On the in-store tab, the test taps the action button of every row where it is
 * visible. It then checks that the code dialog is open and its code image is visible.
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.fragment.StoreQRDialogFragment;
import com.jalvator.fragment.instore.InStoreFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchAppSettingsTask;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.util.InStoreSyncController;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-store code: a partner store that the settings place in the in-store tab offers its code for the cashier,
 * and a signed-in member's tap on it shows the code.
 */
@RunWith(RobolectricTestRunner.class)
public class InStoreCodeJobTest {

    /**
     * The rule starts signed out, so the member is created later by signUp, after the merchant
     * settings have arrived.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    // The partner store's button on the main screen's in-store tab opens the dialog with the member's code.
    @Test
    public void aPartnerStoresButtonOnTheInStoreTabShowsTheMembersCode() throws Exception {
        InStoreOfferModelManager.reset();
        StoreModelManager.setStoreModels(Arrays.asList(new StoreModel(101L, "Blue Harbor Outfitters"),
                new StoreModel(103L, "Circuit Corner")));
        Map<String, Object> partner = new LinkedHashMap<>();
        // 103 matches the "Circuit Corner" model set above; the other store has no setting.
        partner.put("merchantId", 103);
        partner.put("iscbMobileOrderIndex", 1);
        partner.put("bestBuyCode", "CC-7");
        partner.put("bestBuyAffiliateId", "AFF-3");
        job.api().server.setFeatureFlag("US", "customMerchantSettings", Collections.singletonList(partner));
        // The settings are fetched, and their update event awaited, before sign-up and sync, so
        // the partner setting is in place when the in-store offers load.
        new FetchAppSettingsTask().execute();
        job.api().await(AppSettingsHelper.MerchantSettingsUpdatedEvent.class);
        job.signUp("cora@mail.example", "sunflower7");
        InStoreSyncController.forceSync();
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);

        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        JobTestSupport.openInStoreTab(scenario);
        scenario.onActivity(activity -> {
            for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (f instanceof InStoreFragment) {
                    ListView list = f.requireView().findViewById(R.id.list);
                    // getView with a null convertView builds a fresh row for every adapter
                    // position, so rows that would be off screen are checked too.
                    for (int i = 0; i < list.getAdapter().getCount(); i++) {
                        View button = list.getAdapter().getView(i, null, list).findViewById(R.id.btn_action);
                        if (button.getVisibility() == View.VISIBLE) {
                            button.performClick();
                        }
                    }
                }
            }
        });
        // Gives the click's dialog transaction time to run before the fragment is looked up.
        settle(1_000);
        scenario.onActivity(activity -> {
            // The dialog is found by the tag equal to its class's canonical name.
            StoreQRDialogFragment dialog = (StoreQRDialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(StoreQRDialogFragment.class.getCanonicalName());
            assertNotNull("the code dialog opens", dialog);
            assertEquals("it shows the code", View.VISIBLE, dialog.requireView().findViewById(R.id.qrCodeImageView).getVisibility());
        });
    }
}
