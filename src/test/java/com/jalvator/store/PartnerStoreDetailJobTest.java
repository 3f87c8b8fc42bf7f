/*
 * Opens a store's detail while the merchant settings map that store's id to a partner setting. It
 * checks that the detail picks the custom merchant partner presenter and shows the partner's shop
 * button among its list headers. The settings are set after the main screen starts and before the
 * launch event is posted. The @After method clears the settings singleton so the mapping does not
 * reach other tests.
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.headerView;
import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.test.core.app.ActivityScenario;

import com.google.gson.Gson;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.model.MerchantSetting;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.fragment.StoreDetailFragment;
import com.jalvator.presenter.CustomMerchantPartnerDetailPresenter;
import com.jalvator.start.JobTestSupport;
import com.jalvator.tracking.TrackingData;
import com.jalvator.widget.ShopButtonView;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store that the region's settings name a custom merchant partner opens the partner detail, with its shop button. */
@RunWith(RobolectricTestRunner.class)
public class PartnerStoreDetailJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @After
    public void noPartners() {
        MerchantSettingsManager.getInstance().clear();
    }

    @Test
    public void partnerStoreShowsThePartnerDetail() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // the partner as the region's settings name it (the seed's customMerchantSettings)
        MerchantSettingsManager.getInstance().setMerchantSettings(Collections.singletonMap(104L,
                new Gson().fromJson("{\"merchantId\":104,\"disableCoupons\":false}", MerchantSetting.class)));
        // The id 104 matches the settings map's key and the setting's merchantId, which is what
        // ties this store to the partner setting.
        StoreModel store = new StoreModel(104L, "Far Away Trips");
        // The store manager is given only this store, so the launch event resolves to it alone.
        StoreModelManager.setStoreModels(Collections.singletonList(store));
        // Posting the store's launch event on the bus opens its detail the way the app navigates,
        // tagged with the store-details tracking source.
        RxEventBus.post(store.createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_store_details)));
        settle(2_000);

        scenario.onActivity(activity -> {
            StoreDetailFragment shown = (StoreDetailFragment) activity.getCurrentFragment();
            // The message prints the actual presenter, so a failure shows which detail presenter
            // was chosen instead.
            assertTrue(String.valueOf(shown.getPresenter()), shown.getPresenter() instanceof CustomMerchantPartnerDetailPresenter);
            ListView list = shown.requireView().findViewById(R.id.observableListView);
            // headerView searches the list's header views for the button id. The null check
            // follows because casting a null leaves it null.
            ShopButtonView shop = (ShopButtonView) headerView(list, R.id.customMerchantPartnerDetailsButton);
            assertNotNull(shop);
            // The button carries the partner store's id 104, the same one keyed in the settings.
            assertEquals(104L, shop.getStoreId());
            assertTrue(shop.isEnabled());
        });
    }
}
