/*
 * Checks that the member held by UserAccount survives a restart, which refreshAccount simulates by
 * rereading the preferences. A saved sign-in response becomes the current account, a renewed token
 * is persisted, and signing out clears the member but keeps the email. An unsaved account never
 * becomes current. Each test starts with refreshAccount then signOut(false), so none begins with
 * an earlier test's member.
 */
package com.jalvator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jalvator.data.UserAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in member, kept in the preferences across starts of the app. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    /**
     * Builds the JSON the account constructor reads: member id, GUID, email and session token
     * nested under "member".
     */
    private static JsonObject memberResponse() {
        JsonObject member = new JsonObject();
        member.addProperty("memberId", "4711");
        member.addProperty("memberGuid", "0b7e-guid");
        member.addProperty("email", "ana@mail.example");
        member.addProperty("ebtoken", "session-token-1");
        JsonObject response = new JsonObject();
        response.add("member", member);
        return response;
    }

    @Before
    public void startSignedOut() {
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
    }

    @Test
    public void aMemberSignedInOnceIsStillSignedInAfterTheAppRestarts() {
        UserAccount account = new UserAccount(memberResponse());
        account.save();
        // Set on the shared instance after save; after the restart the assertions expect it stored
        // too, read back as LOGIN and as auth type 1 in the preferences.
        UserAccount.getInstance().setAuthMode(Mode.LOGIN);

        UserAccount.refreshAccount(); // a new start reads the account from the preferences

        UserAccount restored = UserAccount.getInstance();
        assertTrue(restored.isLoggedIn());
        assertEquals("4711", restored.getMemberId());
        assertEquals("0b7e-guid", restored.getMemberGuid());
        assertEquals("session-token-1", restored.getEbToken());
        assertEquals("LOGIN", restored.getAuthMode());
        assertEquals(restored, UserAccount.getCurrentAccount());
        // the session token is also where the data layer reads it
        assertEquals("session-token-1", SharedPreferencesHelper.getPreferences().getString("USER_EBTOKEN", null));
        assertEquals(1, SharedPreferencesHelper.getPreferences().getInt("USER_AUTH_TYPE", 0));
    }

    @Test
    public void aRenewedSessionTokenIsKeptForTheNextStart() {
        new UserAccount(memberResponse()).save();
        // Only the shared instance is changed here, and the restart still reading session-token-2
        // shows that setEbToken writes through to the preferences.
        UserAccount.getInstance().setEbToken("session-token-2");

        UserAccount.refreshAccount();

        assertEquals("session-token-2", UserAccount.getInstance().getEbToken());
    }

    @Test
    public void signingOutForgetsTheMemberAcrossRestartsButKeepsTheEmailForTheForm() {
        new UserAccount(memberResponse()).save();

        // After signOut(true) and a restart, the member id and stored token are gone, but
        // getSavedEmail still returns the response's email.
        UserAccount.getInstance().signOut(true);
        UserAccount.refreshAccount();

        assertFalse(UserAccount.getInstance().isLoggedIn());
        assertNull(UserAccount.getCurrentAccount());
        assertNull(UserAccount.getInstance().getMemberId());
        assertNull(SharedPreferencesHelper.getPreferences().getString("USER_EBTOKEN", null));
        assertEquals("ana@mail.example", UserAccount.getInstance().getSavedEmail());
    }

    @Test
    public void anAccountBuiltFromAResponseIsNotCurrentUntilSaved() {
        UserAccount pending = new UserAccount(memberResponse());

        // The unsaved account reports itself logged in, yet neither the shared instance nor a
        // restart sees it until save is called.
        assertTrue(pending.isLoggedIn());
        assertFalse(UserAccount.getInstance().isLoggedIn());
        UserAccount.refreshAccount();
        assertFalse(UserAccount.getInstance().isLoggedIn());
    }

    private enum Mode { LOGIN }
}
