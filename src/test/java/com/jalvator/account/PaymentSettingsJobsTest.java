package com.jalvator.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.data.UserAccount;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.AddAddressFragment;
import com.jalvator.fragment.AddressVerificationDialogFragment;
import com.jalvator.fragment.MyPaymentSettingsFragment;
import com.jalvator.fragment.PaypalAuthFragment;
import com.jalvator.util.PaymentSettingsManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.widget.PayPalAuthWebViewClient;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/**
 * How a signed-in member gets paid, chosen on My Account's payment settings against the server
 * stand-in: a cheque to the postal address the form saves, or PayPal once its sign-in redirects
 * back with a code.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsJobsTest {

    private ApiServer server;

    @Before
    public void signedInAgainstTheStandIn() throws Exception {
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
        // The form prefills from the payment settings the last member left; each test starts without.
        PaymentSettingsManager.getInstance().pendingAddress = null;
        PaymentSettingsManager.getInstance().savedAddress = null;
        server = ApiServer.start();
        String url = server.baseUrl();
        SharedPreferencesHelper.setEndpoint(EndpointManager.CUSTOM);
        SharedPreferencesHelper.saveCustomEndpoints(url, url, url, url, url, url, url);
        JalvatorUpdatedApis.clearCache();
        // The member signs up with the stand-in; the answer and its session token are the account.
        Request signUp = new Request.Builder().url(url + "api/v3/mobile/member")
                .post(RequestBody.create("{\"emailAddress\":\"pat@mail.example\",\"password\":\"Sunflower-Meadow-77\"}",
                        MediaType.get("application/json"))).build();
        try (Response answer = new OkHttpClient().newCall(signUp).execute()) {
            JsonObject member = JsonParser.parseString(answer.body().string()).getAsJsonObject();
            member.addProperty("ebtoken", answer.header("ebtoken"));
            new UserAccount(member).save();
        }
    }

    @After
    public void stopTheStandIn() {
        UserAccount.getInstance().signOut(false);
        server.close();
        JalvatorUpdatedApis.clearCache();
    }

    @Test
    public void aChequeGoesToTheAddressTheFormSaves() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            choose(scenario, R.id.payment_settings_check, AddAddressFragment.class);
            scenario.onActivity(activity -> {
                type(activity, R.id.firstNameEditText, "Pat");
                type(activity, R.id.lastNameEditText, "Lee");
                type(activity, R.id.streetAddress1EditText, "1 Main St");
                type(activity, R.id.cityEditText, "Springfield");
                type(activity, R.id.stateEditText, "il");
                type(activity, R.id.zipCodeEditText, "62701");
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(activity.findViewById(R.id.addAddressButton).isEnabled());
                activity.findViewById(R.id.addAddressButton).performClick();
            });
            // The address service's check comes first: the member takes its suggestion.
            AddressVerificationDialogFragment dialog = awaitCheck(scenario);
            assertEquals(dialog.suggestedAddress, dialog.selectedAddress);
            dialog.requireView().findViewById(R.id.positiveButton).performClick();
            await(() -> PaymentSettingsManager.getInstance().savedAddress != null);
            assertEquals("Springfield", PaymentSettingsManager.getInstance().savedAddress.getCity());
            assertEquals("IL", PaymentSettingsManager.getInstance().savedAddress.getState());
            assertTrue(PaymentSettingsManager.getInstance().isCheckPaymentSelected());
        }
    }

    @Test
    public void anAddressTheServiceCannotVerifyIsShownAloneAndCanBeEditedAgain() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            choose(scenario, R.id.payment_settings_check, AddAddressFragment.class);
            scenario.onActivity(activity -> {
                type(activity, R.id.firstNameEditText, "Pat");
                type(activity, R.id.lastNameEditText, "Lee");
                type(activity, R.id.streetAddress1EditText, "1 Main St");
                type(activity, R.id.cityEditText, "Springfield");
                type(activity, R.id.stateEditText, "IL");
                type(activity, R.id.zipCodeEditText, "627");
                shadowOf(Looper.getMainLooper()).idle();
                activity.findViewById(R.id.addAddressButton).performClick();
            });
            AddressVerificationDialogFragment dialog = awaitCheck(scenario);
            assertEquals(View.GONE, dialog.requireView().findViewById(R.id.suggestedAddressView).getVisibility());
            assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.descriptionTextView).getVisibility());
            assertEquals(dialog.originalAddress, dialog.selectedAddress);
            dialog.requireView().findViewById(R.id.negativeButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(activity -> assertEquals(AddAddressFragment.class, activity.getCurrentFragment().getClass()));
        }
    }

    /** Waits for the address check dialog the form opens on saving. */
    private static AddressVerificationDialogFragment awaitCheck(ActivityScenario<DrawerActivity> scenario) throws Exception {
        AddressVerificationDialogFragment[] shown = new AddressVerificationDialogFragment[1];
        await(() -> {
            scenario.onActivity(activity -> shown[0] = (AddressVerificationDialogFragment) activity.getSupportFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof AddressVerificationDialogFragment).findFirst().orElse(null));
            return shown[0] != null && shown[0].getView() != null;
        });
        return shown[0];
    }

    @Test
    public void payPalsRedirectWithACodeSwitchesPaymentsToPayPal() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            choose(scenario, R.id.payment_settings_paypal, PaypalAuthFragment.class);
            // A page without a code (PayPal's own sign-in page) changes nothing.
            RxEventBus.post(new PayPalAuthWebViewClient.PayPalPageStartedEvent("https://www.paypal.com/signin/authorize"));
            RxEventBus.post(new PayPalAuthWebViewClient.PayPalPageStartedEvent(
                    EndpointManager.getInstance().getBaseHelpUrl() + "/paypal/redirect?code=stand-in-code-1"));
            await(() -> "Paypal".equals(PaymentSettingsManager.getInstance().getPaymentMethod()));
            assertTrue(PaymentSettingsManager.getInstance().hasElectronicAddress());
        }
    }

    /** Opens "How to get paid" from the main screen and taps one of its choices. */
    private static void choose(ActivityScenario<DrawerActivity> scenario, int choice, Class<?> opens) throws Exception {
        RxEventBus.post(new LaunchFragmentEvent(0, null, MyPaymentSettingsFragment.class));
        shadowOf(Looper.getMainLooper()).idle();
        scenario.onActivity(activity -> activity.findViewById(choice).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        scenario.onActivity(activity -> assertEquals(opens, activity.getCurrentFragment().getClass()));
    }

    private static void type(DrawerActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the payment settings did not change", condition.call());
    }
}
