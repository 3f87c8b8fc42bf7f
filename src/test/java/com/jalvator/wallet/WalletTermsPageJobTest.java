package com.jalvator.wallet;

import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.start.JobTestSupport;
import com.jalvator.usc.R;
import com.jalvator.usc.activity.UscLauncher;
import com.jalvator.util.UscMediatorImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The add-card form shows, under its title, the card brands the server takes; its terms link opens the wallet's web
 * page with the card terms, under the page's title.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTermsPageJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    // The form draws an icon for each brand of the server's eligible cards once they arrive, its title kept; the terms
    // page, opened from its link, loads the terms and shows its own title.
    @Test
    public void theAddCardFormsTermsLinkOpensTheTermsPage() throws Exception {
        job.signUp("tom@mail.example", "sunflower7");
        Intent[] wallet = new Intent[1];
        try (ActivityScenario<DrawerActivity> main = ActivityScenario.launch(DrawerActivity.class)) {
            main.onActivity(activity -> {
                UscLauncher.launchBillingAndShipping(activity, new UscMediatorImpl());
                wallet[0] = shadowOf(activity).getNextStartedActivity();
            });
        }
        ActivityScenario<AppCompatActivity> scenario = job.launch(wallet[0]);
        settle(1_000);
        scenario.onActivity(activity -> activity.findViewById(R.id.addCardButton).performClick());
        settle(500);

        scenario.onActivity(activity -> {
            assertEquals("Add a Card", header(activity));
            assertEquals("the two brands the server takes, a divider between", 3,
                    ((ViewGroup) activity.findViewById(R.id.cardIconsLayout)).getChildCount());
            TextView description = activity.findViewById(R.id.addCardDescriptionTextView);
            Spanned text = (Spanned) description.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals("the terms and the privacy links", 2, links.length);
            links[0].onClick(description);
        });
        settle(1_000);

        scenario.onActivity(activity -> {
            WebView page = activity.findViewById(R.id.webView);
            assertNotNull("the terms page opens", page);
            assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("terms-conditions"));
            assertEquals("Terms and Conditions", header(activity));
        });
    }

    /** The title in the wallet's action bar. */
    private static String header(AppCompatActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.headerTextView)).getText().toString();
    }
}
