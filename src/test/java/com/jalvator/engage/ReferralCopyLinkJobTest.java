package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.BranchHelper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.ServerRequestQueue;
import io.branch.referral.network.BranchRemoteInterface;

import java.io.IOException;
import java.net.URI;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Refer a friend: the copy link puts the member's referral link, made by the link service, on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ReferralCopyLinkJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void theCopyLinkPutsTheMembersReferralLinkOnTheClipboard() throws Exception {
        // The device grants the internet permission the manifest asks for at install; the host grants none itself.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.INTERNET);
        BranchRemoteInterface sdkTransport = Branch.getInstance().getBranchRemoteInterface();
        Branch.getInstance().setBranchRemoteInterface(new StandInTransport(job.api().server.baseUrl()));
        // The link session starts afresh with the main screen (an earlier test's session went to the SDK's own server).
        Branch.getInstance().resetUserSession();
        // Requests an earlier test queued for the SDK's own server would hold the queue before this test's.
        ServerRequestQueue queue = ServerRequestQueue.getInstance(ApplicationProvider.getApplicationContext());
        while (queue.getSize() > 0) {
            queue.removeAt(0);
        }
        try {
            job.signUp("ana@mail.example", "sunflower7");
            DrawerActivity activity = activity(job.mainScreen());
            // The SDK starts its session from the activity callbacks it registers on the first Application it sees;
            // the host makes a new Application per test, so the main screen's session is started as those callbacks do.
            Branch.sessionBuilder(activity).init();
            open(TellAFriendFragment.class, null);
            job.api().await(BranchHelper.FetchReferAFriendBranchLinkedEvent.class);

            activity.findViewById(R.id.refer_a_friend_copy_button).performClick();
            idle();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            assertEquals(UserAccount.getInstance().getCopyLinkReferralUrl(), copied);
            try (Response opened = new OkHttpClient().newCall(new Request.Builder().url(copied).build()).execute()) {
                JsonObject link = JsonParser.parseString(opened.body().string()).getAsJsonObject();
                assertEquals("Copy-Link", link.get("channel").getAsString());
                assertEquals(UserAccount.getInstance().getReferrerId(), link.getAsJsonObject("data").get("referrerId").getAsString());
            }
        } finally {
            Branch.getInstance().setBranchRemoteInterface(sdkTransport);
        }
    }

    /**
     * The link SDK's transport for this test: the SDK builds, queues and reads its requests itself, and this sends
     * them to the server stand-in, whose plain HTTP address the SDK would not take as its API address (it keeps only
     * an https one).
     */
    private static final class StandInTransport extends BranchRemoteInterface {

        private final String baseUrl;

        StandInTransport(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public BranchResponse doRestfulGet(String url) throws BranchRemoteException {
            return send(url, null);
        }

        @Override
        public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
            return send(url, payload);
        }

        private BranchResponse send(String url, JSONObject payload) throws BranchRemoteException {
            URI uri = URI.create(url);
            Request.Builder request = new Request.Builder().url(baseUrl + uri.getRawPath().substring(1)
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
            if (payload != null) {
                request.post(RequestBody.create(payload.toString(), MediaType.get("application/json")));
            }
            try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
                return new BranchResponse(response.body().string(), response.code());
            } catch (IOException e) {
                throw new BranchRemoteException(BranchError.ERR_BRANCH_NO_CONNECTIVITY);
            }
        }
    }
}
