/*
 * Tests two dialogs of the store detail under Robolectric: a summary dialog built from tier
 * arguments, and a QR dialog built from a store. setUp clears the merchant-settings cache and the
 * shared preferences, so every test starts with no merchant codes and no saved QR code. It also
 * registers an Otto listener that records each QRCodeGeneratedEvent in `posted`, and tearDown
 * unregisters it. Each test shows its dialog through the activity's fragment manager, then idles
 * the main looper so the pending transaction and the dialog's view creation finish before any
 * assertion reads the views.
 */
package com.jalvator.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jalvator.R;
import com.jalvator.api.model.InStoreOffer;
import com.jalvator.api.model.MerchantSetting;
import com.jalvator.api.model.Tier;
import com.jalvator.api.responses.Reward;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.event.ShowStoreQRDialogEvent;
import com.jalvator.fragment.StoreQRDialogFragment;
import com.jalvator.fragment.StoreSummaryDialogFragment;
import com.jalvator.util.SharedPreferencesHelper;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The store detail screen's dialogs: the tier summary ("see all" categories) and the in-store QR
 * code a store with merchant codes issues for a day.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailDialogsTest {

    /**
     * Every QRCodeGeneratedEvent the bus delivers during a test, in order; its size tells how many
     * codes the QR dialog issued.
     */
    private final List<Object> posted = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void onQrCode(StoreQRDialogFragment.QRCodeGeneratedEvent event) {
            posted.add(event);
        }
    };
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can show dialogs.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog layouts are inflated against this AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // This static map survives between tests; the test without merchant codes relies on it
        // being empty.
        MerchantSettingsManager.merchantSettings.clear();
        // commit() rather than apply() so the clearing is done before any dialog reads the QR
        // keys.
        SharedPreferencesHelper.getPreferences().edit().clear().commit();
        // Registered before any dialog is shown, so the first issued code is counted.
        BusProvider.register(listener);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test's listener from collecting the next test's events.
        BusProvider.unregister(listener);
    }

    /**
     * A Tier that has only its name and cash back text set. The "more" text prefixes "Up to", so
     * tier("Bags", "4%") reads "Up to 4%"; the summary row is asserted to show exactly that text.
     * The shopping URLs and rewards are null.
     */
    private static Tier tier(String tierName, String cashBack) {
        return new Tier() {
            {
                // An instance initializer, because the anonymous subclass has no constructor to
                // take the name.
                this.name = tierName;
            }

            @Override public String getUnaffiliatedShoppingUrl() { return null; }
            @Override public String getShoppingUrl() { return null; }
            @Override public String getCashBackText() { return cashBack; }
            @Override public String getMoreCashBackText() { return "Up to " + cashBack; }
            @Override public Reward getPreviousReward() { return null; }
            @Override public Reward getTotalReward() { return null; }
        };
    }

    @Test
    public void summaryListsEveryTierWithItsCashBackAndGotItCloses() {
        ArrayList<Tier> tiers = new ArrayList<>();
        tiers.add(tier("Shoes", "8%"));
        tiers.add(tier("Bags", "4%"));
        StoreSummaryDialogFragment dialog = new StoreSummaryDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(StoreSummaryDialogFragment.TIERS_KEY, tiers);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "summary");
        // Runs the commit that show() posted, which creates the dialog's view.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = dialog.getView().findViewById(R.id.tierListView);
        // One row per tier in the arguments: two tiers give a count of 2.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second tier added ("Bags"); a null convertView makes the adapter build
        // a fresh row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bags", ((TextView) row.findViewById(R.id.tierNameTextView)).getText().toString());
        assertEquals("Up to 4%", ((TextView) row.findViewById(R.id.tierCashbackTextView)).getText().toString());

        // The cancel button closes the dialog; after the looper idles, the fragment is gone from
        // the manager, so its tag finds nothing.
        dialog.getView().findViewById(R.id.button_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("summary"));
    }

    /**
     * Shows the QR dialog for a store with the given id and the store-details tracking source, and
     * idles the looper so the dialog's view exists when it returns.
     */
    private StoreQRDialogFragment showQr(long storeId) {
        StoreModel store = new StoreModel(storeId, "Electronics");
        StoreQRDialogFragment dialog = StoreQRDialogFragment.newInstance(
                new ShowStoreQRDialogEvent(R.string.tracking_event_source_value_store_details, store));
        dialog.show(activity.getSupportFragmentManager(), "qr");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void storeWithMerchantCodesIssuesADayLongCodeOnceAndShowsItAgain() {
        // The setting is keyed by the same merchant id the store is later shown with (4767), which
        // is what lets that store issue a code.
        MerchantSettingsManager.merchantSettings.put(4767L, new Gson().fromJson(
                "{\"merchantId\":4767,\"bestBuyCode\":\"BB-1\",\"bestBuyAffiliateId\":\"AFF-9\"}", MerchantSetting.class));
        // The member id is set because the issued code is expected to contain it alongside the
        // merchant code.
        UserAccount.getInstance().memberId = "M-42";

        StoreQRDialogFragment first = showQr(4767L);
        ImageView image = first.getView().findViewById(R.id.qrCodeImageView);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        SharedPreferences prefs = SharedPreferencesHelper.getPreferences();
        // The issued code is kept in the shared preferences under this key, and so is its expiry
        // time.
        String code = prefs.getString("KEY_BESTBUY_QR_CODE", null);
        assertTrue(code.contains("BB-1") && code.contains("M-42"));
        long expiry = prefs.getLong("KEY_BESTBUY_QR_EXPIRATION_TIME_MS", 0L);
        long left = expiry - System.currentTimeMillis();
        // A code issued at time t expires at t + 86,400,000 ms. Read a moment later, the remaining
        // time is just under 24 h. The 23 h lower bound allows for a slow test run.
        assertTrue(left > 23 * 3600_000L && left <= 24 * 3600_000L);
        // Issuing the code posted exactly one event.
        assertEquals(1, posted.size());
        // the in-store offers' rows read the code the dialog issued
        assertTrue(new InStoreOffer().hasValidQRCode());

        // Dismissing and showing again checks whether the unexpired saved code is reused.
        first.dismiss();
        showQr(4767L);
        // the saved code is still valid: the same code, no second one issued
        assertEquals(code, prefs.getString("KEY_BESTBUY_QR_CODE", null));
        // The count is still one, so showing the dialog again posted no new event.
        assertEquals(1, posted.size());
    }

    @Test
    public void storeWithoutMerchantCodesShowsNoCode() {
        UserAccount.getInstance().memberId = "M-42";
        // No merchant setting exists for id 555, because setUp emptied the map.
        StoreQRDialogFragment dialog = showQr(555L);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.qrCodeImageView).getVisibility());
        assertEquals(activity.getString(R.string.store_qr_code_unavailable),
                ((TextView) dialog.getView().findViewById(R.id.qrCodeMessageTextView)).getText().toString());
        // No code was saved and no event was posted for a store without merchant codes.
        assertNull(SharedPreferencesHelper.getPreferences().getString("KEY_BESTBUY_QR_CODE", null));
        assertTrue(posted.isEmpty());
    }
}
