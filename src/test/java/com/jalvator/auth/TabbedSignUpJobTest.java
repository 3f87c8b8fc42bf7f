package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.SignupFragment;
import com.jalvator.start.JobTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's sign-up for a signed-out member opens the tabbed sign-in host (sign-up and log-in pages in a
 * pager); the member signs up on its sign-up page against the server stand-in and the host closes signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class TabbedSignUpJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Before
    public void theSocialSdkStarted() {
        JobTestSupport.startSocialSdk();
    }

    @Test
    public void aSignedOutMemberSignsUpOnTheMainScreensTabbedSignInScreen() throws Exception {
        // performIdentifierAction runs the item as a tap would, so the main screen's own menu
        // handling chooses what to open. The started intent is read back from the shadow and
        // launched separately.
        DrawerActivity main = activity(job.mainScreen());
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_item_sign_up, 0);
        Intent signUp = shadowOf(main).getNextStartedActivity();

        AuthActivity auth = job.start(AuthActivity.class, signUp);
        // Running the looper lets the pager create its pages before they are counted and looked
        // up.
        idle();
        ViewPager pager = auth.findViewById(R.id.auth_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
        // position, so this finds the page at position 0.
        Fragment page = auth.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.auth_view_pager + ":0");
        assertTrue(page instanceof SignupFragment);

        View form = page.getView();
        ((EditText) form.findViewById(R.id.et_email)).setText("tab.member@mail.example");
        ((EditText) form.findViewById(R.id.et_password)).setText("Sunflower-Meadow-77");
        // The pause lets the form's delayed password rating run before the button is pressed.
        settle(500);
        form.findViewById(R.id.register_button).performClick();

        // The host finishing is the signal that sign-up went through; only the account state is
        // checked after it.
        idleUntil(auth::isFinishing);
        assertTrue(UserAccount.getInstance().isLoggedIn());
    }
}
