/*
 * Exercises the payment settings screen end to end against the test server. Two cheque tests fill
 * the address form, wait for the address verification dialog and accept its suggestion, after
 * which PaymentSettingsManager holds the saved address. A third test enters a ZIP that cannot be
 * verified and goes back to edit it. The PayPal test feeds the sign-in web view's client a
 * redirect that carries a code. Before each test the shared addresses are cleared and a member is
 * signed up, and each test reaches its screen through choose, then polls with idleUntil for
 * results that arrive asynchronously.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.EndpointManager;
import com.jalvator.fragment.AddAddressFragment;
import com.jalvator.fragment.AddressVerificationDialogFragment;
import com.jalvator.fragment.MyPaymentSettingsFragment;
import com.jalvator.fragment.PaypalAuthFragment;
import com.jalvator.model.CountryStateModelManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.PaymentSettingsManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a signed-in member gets paid, chosen on My Account's payment settings against the server
 * stand-in: a cheque to the postal address the form saves, or PayPal once its sign-in redirects
 * back with a code.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsJobsTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Before
    public void signedInAgainstTheStandIn() throws Exception {
        // The form prefills from the payment settings the last member left; each test starts without.
        PaymentSettingsManager.getInstance().pendingAddress = null;
        // Both addresses live on the singleton. A value left by an earlier test would prefill the
        // form and satisfy the savedAddress waits at once.
        PaymentSettingsManager.getInstance().savedAddress = null;
        // The member is signed up at the member endpoint named here, with ebtoken as the token
        // header, so each test runs signed in.
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "pat@mail.example");
    }

    @Test
    public void aChequeGoesToTheAddressTheFormSaves() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        choose(scenario, R.id.payment_settings_check, AddAddressFragment.class);
        scenario.onActivity(activity -> {
            type(activity, R.id.firstNameEditText, "Pat");
            type(activity, R.id.lastNameEditText, "Lee");
            type(activity, R.id.streetAddress1EditText, "1 Main St");
            type(activity, R.id.cityEditText, "Springfield");
            // The state is typed in lower case, and the assertion below expects IL, so the saved
            // address carries it upper-cased.
            type(activity, R.id.stateEditText, "il");
            type(activity, R.id.zipCodeEditText, "62701");
            // idle runs pending main-looper work, so the form has reacted to all six fields before
            // the button's enabled state is checked.
            idle();
            assertTrue(activity.findViewById(R.id.addAddressButton).isEnabled());
            activity.findViewById(R.id.addAddressButton).performClick();
        });
        // The address service's check comes first: the member takes its suggestion.
        AddressVerificationDialogFragment dialog = awaitCheck(scenario);
        // Before any tap, the dialog preselects the suggested address; the positive button then
        // saves that selection.
        assertEquals(dialog.suggestedAddress, dialog.selectedAddress);
        dialog.requireView().findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> PaymentSettingsManager.getInstance().savedAddress != null);
        assertEquals("Springfield", PaymentSettingsManager.getInstance().savedAddress.getCity());
        assertEquals("IL", PaymentSettingsManager.getInstance().savedAddress.getState());
        // Saving an address for a cheque also leaves the cheque as the selected payment method.
        assertTrue(PaymentSettingsManager.getInstance().isCheckPaymentSelected());
    }

    @Test
    public void aChequeToACanadianAddressKeepsCanadaAsItsCountry() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        choose(scenario, R.id.payment_settings_check, AddAddressFragment.class);
        // The country list fills asynchronously and the country field is typed against it, so the
        // test waits for entries first.
        idleUntil(() -> !CountryStateModelManager.countries.isEmpty());
        scenario.onActivity(activity -> {
            type(activity, R.id.firstNameEditText, "Pat");
            type(activity, R.id.lastNameEditText, "Lee");
            type(activity, R.id.streetAddress1EditText, "1 King St");
            type(activity, R.id.cityEditText, "Ottawa");
            type(activity, R.id.stateEditText, "ON");
            type(activity, R.id.zipCodeEditText, "K1A 0B1");
            idle();
            // The country is typed last, after an idle, and the saved address is then expected to
            // carry CA as its country code.
            type(activity, R.id.countryEditText, "Canada");
            idle();
            activity.findViewById(R.id.addAddressButton).performClick();
        });
        awaitCheck(scenario).requireView().findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> PaymentSettingsManager.getInstance().savedAddress != null);
        assertEquals("CA", PaymentSettingsManager.getInstance().savedAddress.getCountryCode());
    }

    @Test
    public void anAddressTheServiceCannotVerifyIsShownAloneAndCanBeEditedAgain() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        choose(scenario, R.id.payment_settings_check, AddAddressFragment.class);
        scenario.onActivity(activity -> {
            type(activity, R.id.firstNameEditText, "Pat");
            type(activity, R.id.lastNameEditText, "Lee");
            type(activity, R.id.streetAddress1EditText, "1 Main St");
            type(activity, R.id.cityEditText, "Springfield");
            type(activity, R.id.stateEditText, "IL");
            // The three-digit ZIP is the address the service cannot verify, so the dialog offers
            // no suggestion.
            type(activity, R.id.zipCodeEditText, "627");
            idle();
            activity.findViewById(R.id.addAddressButton).performClick();
        });
        AddressVerificationDialogFragment dialog = awaitCheck(scenario);
        // With no suggestion, the suggested address view is hidden, the description shows, and the
        // original address is the selection.
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.suggestedAddressView).getVisibility());
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.descriptionTextView).getVisibility());
        assertEquals(dialog.originalAddress, dialog.selectedAddress);
        // The negative button dismisses the check. After idle the address form, not the settings
        // screen, is current again, so the member can edit.
        dialog.requireView().findViewById(R.id.negativeButton).performClick();
        idle();
        scenario.onActivity(activity -> assertEquals(AddAddressFragment.class, activity.getCurrentFragment().getClass()));
    }

    /** Waits for the address check dialog the form opens on saving. */
    private static AddressVerificationDialogFragment awaitCheck(ActivityScenario<DrawerActivity> scenario) throws Exception {
        // A one-element array carries the fragment out of the onActivity lambda, since the lambda
        // cannot assign a local variable directly.
        AddressVerificationDialogFragment[] shown = new AddressVerificationDialogFragment[1];
        idleUntil(() -> {
            // Each poll looks the dialog up among the activity's fragments. The wait ends only
            // once the dialog exists and its view is created, because callers read its views right
            // away.
            scenario.onActivity(activity -> shown[0] = (AddressVerificationDialogFragment) activity.getSupportFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof AddressVerificationDialogFragment).findFirst().orElse(null));
            return shown[0] != null && shown[0].getView() != null;
        });
        return shown[0];
    }

    @Test
    public void payPalsRedirectWithACodeSwitchesPaymentsToPayPal() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        choose(scenario, R.id.payment_settings_paypal, PaypalAuthFragment.class);
        // The screen loads PayPal's sign-in page; the web view's client reports each page that starts.
        WebView[] page = new WebView[1];
        scenario.onActivity(activity -> page[0] = activity.findViewById(R.id.myPaymentsSettings_WebView_paypal_connect));
        // The shadow records the last URL loaded into the web view, here PayPal's authorize page.
        String signIn = shadowOf(page[0]).getLastLoadedUrl();
        assertTrue(signIn, signIn.startsWith("https://www.paypal.com/signin/authorize?"));
        WebViewClient client = shadowOf(page[0]).getWebViewClient();
        // A page without a code (PayPal's own sign-in page) changes nothing.
        scenario.onActivity(activity -> {
            // Calling the client directly replays two page starts: the sign-in page first, then
            // the redirect under the help base URL, whose code parameter completes the link.
            client.onPageStarted(page[0], signIn, null);
            client.onPageStarted(page[0], EndpointManager.getInstance().getBaseHelpUrl() + "/paypal/redirect?code=stand-in-code-1", null);
        });
        // The code is handled asynchronously, so the test waits until the payment method reads
        // Paypal; an electronic address must then be on record.
        idleUntil(() -> "Paypal".equals(PaymentSettingsManager.getInstance().getPaymentMethod()));
        assertTrue(PaymentSettingsManager.getInstance().hasElectronicAddress());
    }

    /** Opens "How to get paid" from the main screen and taps one of its choices. */
    private static void choose(ActivityScenario<DrawerActivity> scenario, int choice, Class<?> opens) throws Exception {
        // open shows the payment settings fragment on the main screen; null means no arguments.
        open(MyPaymentSettingsFragment.class, null);
        scenario.onActivity(activity -> activity.findViewById(choice).performClick());
        idle();
        // Each choice is checked by the class of the fragment it leads to, so a wrong tap fails
        // here rather than at a later field lookup.
        scenario.onActivity(activity -> assertEquals(opens, activity.getCurrentFragment().getClass()));
    }

    /**
     * Fields are looked up on the activity, so the form that holds them must be the current
     * screen; setText replaces any prefilled content.
     */
    private static void type(DrawerActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }
}
