package com.jalvator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.JobIntentService;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.braze.Braze;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.NavigationItem;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.LaunchVerifiedCreditCardActivityEvent;
import com.jalvator.experimentService.ExperimentServiceManager;
import com.jalvator.fragment.DashFragment;
import com.jalvator.net.ApiStandIn;
import com.jalvator.task.LoginTask;
import com.jalvator.task.SignupTask;
import com.jalvator.task.V3LoginTask;
import com.jalvator.task.V3SignupTask;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.V3RegisterManager;

import io.branch.referral.Branch;
import io.branch.referral.PrefHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The set-up the job tests share, as a rule ({@code @Rule public final JobTestSupport job = new JobTestSupport()...}):
 * what a test asks for is set up before it and undone after it (screens it launched closed, the member signed out,
 * the server stand-in stopped, a store sync left running stopped, the store cache and the experiment answers cleared, the message service's and the link SDK's instances dropped); then the steps of a job run from the main screen: a screen
 * opened on it, a member signed up or in against the stand-in, the store sync, and the looper runs that let the app
 * answer.
 */
public final class JobTestSupport extends ExternalResource {

    private boolean onCallingThread;
    private boolean signedOut;
    private boolean standIn;
    private ApiStandIn api;
    private final List<ActivityScenario<?>> launched = new ArrayList<>();
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The bus subscribes on the calling thread, so that no event is posted before a screen listens. */
    public JobTestSupport onCallingThread() {
        onCallingThread = true;
        return this;
    }

    /** The test starts with no member signed in (the account read again from the device). */
    public JobTestSupport signedOut() {
        signedOut = true;
        return this;
    }

    /** The server stand-in runs for the test, the app pointed at it (see {@link ApiStandIn}). */
    public JobTestSupport withStandIn() {
        standIn = true;
        return this;
    }

    @Override
    protected void before() throws IOException {
        // The test starts as a new process does: no campaign save under way (one an earlier test started is let finish,
        // so that it writes nothing into this test), and no job enqueuers of the job services (each keeps the job
        // scheduler of the Application it was made in).
        try {
            long end = System.currentTimeMillis() + 10_000;
            while (AppSettingsHelper.isCampaignSavePending() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            clearStatic(AppSettingsHelper.class, "campaignSavePending", false);
            Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((Map<?, ?>) enqueuers.get(null)).clear();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        if (onCallingThread) {
            RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        }
        if (signedOut) {
            UserAccount.refreshAccount();
            UserAccount.getInstance().signOut(false);
        }
        if (standIn) {
            api = new ApiStandIn();
        }
    }

    @Override
    protected void after() {
        for (ActivityScenario<?> scenario : launched) {
            scenario.close();
        }
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        if (signedOut) {
            UserAccount.getInstance().signOut(false);
        }
        if (api != null) {
            api.close();
        }
        RxJavaHooks.reset();
        StoreSyncServiceHelper.stop();
        StoreModelManager.clearCache();
        ExperimentServiceManager.saveExperiments(Collections.emptyMap());
        // The message service's instance is static and outlives the test's Application, and each Application's start
        // subscribes the app's feed subscriber to it: left in place, one feed update reaches every earlier test's
        // subscriber, and their burst of feed events overflows the screens' bus subscriptions. A new process has none.
        // The SDK's own reset is internal to it (synthetic to javac), hence the reflective call.
        try {
            Braze.Companion.getClass().getMethod("clearInstance$android_sdk_base_release").invoke(Braze.Companion);
            // Likewise the link SDK's instance, its request queue and settings, and the mark that it watches the
            // Application's activities. (Its own shutDown also empties the settings' editor, which its requests still
            // on the way, answered in the next test, write to.)
            clearStatic(Branch.class, "branchReferral_", null);
            clearStatic(Branch.class, "isActivityLifeCycleCallbackRegistered_", false);
            clearStatic(PrefHelper.class, "prefHelper_", null);
            clearStatic(Class.forName("io.branch.referral.ServerRequestQueue"), "SharedInstance", null);
            // A device registration still on its way is answered after the test, to no one (the main looper's queue goes
            // with the test), and the next test's calls would wait on it: a new process has none under way.
            Field registering = V3RegisterManager.class.getDeclaredField("registering");
            registering.setAccessible(true);
            registering.set(V3RegisterManager.getInstance(), false);
            Field waiting = V3RegisterManager.class.getDeclaredField("waiting");
            waiting.setAccessible(true);
            ((List<?>) waiting.get(V3RegisterManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clearStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The server stand-in of {@link #withStandIn()}. */
    public ApiStandIn api() {
        return api;
    }

    /** Launches the activity; it is closed after the test. */
    public <T extends Activity> ActivityScenario<T> launch(Class<T> type) {
        return keep(ActivityScenario.launch(type));
    }

    /** Launches the activity the intent names; it is closed after the test. */
    public <T extends Activity> ActivityScenario<T> launch(Intent intent) {
        return keep(ActivityScenario.launch(intent));
    }

    /**
     * Starts the activity through create, start and resume, for a test that hands it results itself; it is destroyed
     * after the test, so that nothing it registered on the buses outlives it.
     */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Hands an activity of {@link #start} a new intent as the system hands one to a single-task screen that is running
     * (a push tapped over it): paused, the intent, resumed. (A launched scenario stops following its activity once the
     * activity takes another intent.)
     */
    public void newIntent(Activity activity, Intent intent) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().newIntent(intent).resume();
                return;
            }
        }
        throw new AssertionError("not started by the test");
    }

    /** The main screen, as the app opens it; it is closed after the test. */
    public ActivityScenario<DrawerActivity> mainScreen() {
        return launch(DrawerActivity.class);
    }

    /** My Wallet, opened from the main screen as the app opens it for a verified member. */
    public ActivityScenario<AppCompatActivity> openWallet() {
        Intent[] wallet = new Intent[1];
        ActivityScenario<DrawerActivity> main = mainScreen();
        RxEventBus.post(new LaunchVerifiedCreditCardActivityEvent(true));
        settle(200);
        main.onActivity(activity -> wallet[0] = shadowOf(activity).getNextStartedActivity());
        ActivityScenario<AppCompatActivity> scenario = launch(wallet[0]);
        settle(1_000);
        return scenario;
    }

    /** The dash's in-store tab on the main screen, turned to as the member does. */
    public static void openInStoreTab(ActivityScenario<DrawerActivity> scenario) {
        RxEventBus.post(new LaunchFragmentEvent(DashFragment.class, NavigationItem.FEATURED.buildArguments()));
        settle(500);
        scenario.onActivity(activity -> ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1));
        settle(1_000);
    }

    private <T extends Activity> ActivityScenario<T> keep(ActivityScenario<T> scenario) {
        launched.add(scenario);
        return scenario;
    }

    /** The scenario's activity, for steps outside {@code onActivity}. */
    public static <T extends Activity> T activity(ActivityScenario<T> scenario) {
        AtomicReference<T> shown = new AtomicReference<>();
        scenario.onActivity(shown::set);
        return shown.get();
    }

    /** Opens the screen on the main screen as the app does, by a launch event on the bus. */
    public static void open(Class<?> screen, Bundle args) {
        RxEventBus.post(new LaunchFragmentEvent(0, args, screen));
        idle();
    }

    /** Broadcasts an opened push with the extras (its destination under "d"); returns the screen the app starts. */
    public static Intent openPush(Bundle extra) {
        Application app = ApplicationProvider.getApplicationContext();
        extra.putString("eeid", "push-eeid-1");
        Intent push = new Intent("com.braze.push.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName());
        push.putExtra("extra", extra);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        // The app's receiver opens one screen, which carries the push as its source.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(R.string.tracking_event_source_value_push_notification, opened.getIntExtra("source", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
        return opened;
    }

    /** Signs up at the stand-in through the app's sign-up task; returns once the task posted its success. */
    public void signUp(String email, String password) throws InterruptedException {
        new V3SignupTask(email, password).execute();
        api.await(SignupTask.SignupSucceededEvent.class);
    }

    /** Logs in at the stand-in through the app's log-in task; returns once the task posted its success. */
    public void logIn(String email, String password) throws InterruptedException {
        new V3LoginTask(email, password).execute();
        api.await(LoginTask.LoginSucceededEvent.class);
    }

    /**
     * Signs a member up at the stand-in's sign-up path (POST), and keeps its answer, with the session token of the
     * answer's header, as the signed-in account.
     */
    public void signUpAtStandIn(String path, String tokenHeader, String email) throws IOException {
        Request signUp = new Request.Builder().url(api.server.baseUrl() + path)
                .post(RequestBody.create("{\"emailAddress\":\"" + email + "\",\"password\":\"Sunflower-Meadow-77\"}",
                        MediaType.get("application/json"))).build();
        try (Response answer = new OkHttpClient().newCall(signUp).execute()) {
            JsonObject member = JsonParser.parseString(answer.body().string()).getAsJsonObject();
            member.addProperty(tokenHeader, answer.header(tokenHeader));
            new UserAccount(member).save();
        }
    }

    /** A member as the server answers one, with its id and session token. */
    public static JsonObject member(String memberId, String sessionToken) {
        JsonObject member = new JsonObject();
        member.addProperty("memberId", memberId);
        member.addProperty("ebtoken", sessionToken);
        return member;
    }

    /** Keeps the member as the signed-in account, as the app keeps a sign-in's answer. */
    public static void signIn(JsonObject member) {
        JsonObject response = new JsonObject();
        response.add("member", member);
        new UserAccount(response).save();
    }

    /** Runs the app's store sync; returns once the stores are cached. */
    public static void syncStores() {
        StoreSyncServiceHelper.startStoreSync();
        idleUntil(StoreModelManager::hasStores);
    }

    /**
     * The social network's SDK starts on a device through its library's start-up provider, which this host's manifest
     * doesn't merge in: it is set up here as that provider would, its background work (the SDK's own server) dropped.
     */
    public static void startSocialSdk() {
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext());
    }

    /** Runs what the main looper holds, and a moment of its clock. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper, its clock moving with the wait, until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper for a while of real time, so the calls under way answer. It runs the tasks due one by one,
     * a bounded number a round: an endless animation (the wallet's saving bar) moves the clock with each frame and
     * would hold idle() for ever.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < 1_000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            sleep(10);
        }
    }

    /** Moves the main looper's clock through the screen's delays while the calls under way answer. */
    public static void runClock(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(30);
        }
    }

    /** The texts of the visible text views under the view. */
    public static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first view of the type under the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view under root that takes the tap, or null. */
    public static View clickable(View root) {
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list's row that shows the text. */
    public static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textsOf(row).contains(text)) {
                clickable(row).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens the detail of the cached store with the id, as a tap on it does, and lets it load. */
    public static void openStoreDetail(long storeId) {
        com.valvilio.corebase.utils.RxEventBus.post(StoreModelManager.getStoreModel(storeId)
                .createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_store_details)));
        settle(2_000);
    }

    /** The shown view with the id among the list's header views (a store detail's headers). */
    public static View headerView(ListView list, int id) {
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null && found.getVisibility() == View.VISIBLE) {
                return found;
            }
        }
        throw new AssertionError("no header view " + list.getResources().getResourceEntryName(id));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
