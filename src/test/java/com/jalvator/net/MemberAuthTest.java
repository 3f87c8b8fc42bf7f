/*
 * Runs the app's V3 sign-up and login tasks against the job's server and checks UserAccount after
 * each step. Each task is started with execute, and its outcome is read from the success or
 * failure event awaited on job.api(). The first test signs up, signs out and logs in again,
 * expecting the same member id with a new token. The second signs up, then logs in with a wrong
 * password and expects the authentication-failed code and the login screen's message.
 */
package com.jalvator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalvator.R;
import com.jalvator.api.responses.V3Error;
import com.jalvator.data.UserAccount;
import com.jalvator.task.LoginTask;
import com.jalvator.task.SignupTask;
import com.jalvator.task.V3LoginTask;
import com.jalvator.task.V3SignupTask;
import com.jalvator.util.StringHelper;

import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up and login of a member against the server stand-in, through the app's auth tasks. */
@RunWith(RobolectricTestRunner.class)
public class MemberAuthTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void aMemberWhoSignedUpLogsInAgainAndTheSessionTokenIsStored() throws Exception {
        new V3SignupTask("ana@mail.example", "sunflower7").execute();
        job.api().await(SignupTask.SignupSucceededEvent.class);
        assertTrue(UserAccount.getInstance().isLoggedIn());
        // The sign-up token is kept so the end of the test can show that login issues a different
        // one.
        String signupToken = UserAccount.getInstance().getEbToken();
        assertNotNull(signupToken);
        String memberId = UserAccount.getInstance().getMemberId();

        // signOut(false) ends the session between the two tasks, so the login below starts from a
        // logged-out state.
        UserAccount.getInstance().signOut(false);
        assertFalse(UserAccount.getInstance().isLoggedIn());

        new V3LoginTask("ana@mail.example", "sunflower7").execute();
        job.api().await(LoginTask.LoginSucceededEvent.class);
        UserAccount account = UserAccount.getInstance();
        assertTrue(account.isLoggedIn());
        // A matching member id shows that the login reached the account the sign-up created.
        assertEquals(memberId, account.getMemberId());
        assertNotNull(account.getEbToken());
        // A token different from the sign-up's shows that login stored a new session token.
        assertNotEquals(signupToken, account.getEbToken());
    }

    @Test
    public void aWrongPasswordComesBackAsTheMessageOfTheLoginScreen() throws Exception {
        new V3SignupTask("ben@mail.example", "sunflower7").execute();
        job.api().await(SignupTask.SignupSucceededEvent.class);
        // Signing out first ensures that a logged-in state after the failed login could not come
        // from the sign-up.
        UserAccount.getInstance().signOut(false);

        new V3LoginTask("ben@mail.example", "wrong-password").execute();
        LoginTask.LoginFailedEvent failed = job.api().await(LoginTask.LoginFailedEvent.class);

        // Both the code and the message are checked; the message must be the app's
        // invalid-credentials string.
        assertEquals(V3Error.AUTHENTICATION_FAILED, failed.getCode());
        assertEquals(StringHelper.getString(R.string.util_login_failed_invalid_credentials), failed.getMessage());
        // A failed login leaves the account logged out.
        assertFalse(UserAccount.getInstance().isLoggedIn());
    }
}
