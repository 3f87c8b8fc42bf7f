/*
 * Decides whether geofencing may run, schedules the periodic refresh, and handles geofence events
 * delivered by Play services. A refresh requests a current location and passes it to
 * V3FetchAndSetGeofencesTask along with a GeofenceSetter. Event handling first re-checks
 * isGeofencingAllowed and removes all geofences if that check fails. Otherwise it picks one
 * triggered id, shows a notification, and sends EXIT transitions to the envelope logic and DWELL
 * transitions to V3GeofenceDwellTask. Leaving "envelope:inner" recomputes that envelope from known
 * geofences, while leaving "envelope:outer" runs a fetch at the new location. Each branch finishes
 * through the caller's OnFinishedCallBack, including rejected input and failures.
 */
package com.jalvator.util;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;

import com.jalvator.R;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.data.UserAccount;
import com.jalvator.service.GeofenceService;
import com.jalvator.service.GeofenceServiceApi26;
import com.jalvator.task.V3FetchAndSetGeofencesTask;
import com.jalvator.task.V3GeofenceDwellTask;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

public final class GeofenceHelper {

    /**
     * Completion signal shared by every asynchronous path here. It carries no result, so callers
     * learn only that processing ended, not whether it succeeded.
     */
    public interface OnFinishedCallBack {
        void onFinished();
    }

    /**
     * Checks the preconditions in a fixed order and returns false at the first one that fails,
     * logging which one. The ISCB location setting is read with false as its default, so a setting
     * that was never saved blocks geofencing.
     */
    public static boolean isGeofencingAllowed(Context context) {
        if (AndroidUtils.isAirplaneModeOn(context)) {
            Timber.i("*** Airplane mode. Disabling geofence.");
            return false;
        } else if (!TenantManager.getInstance().isCurrentTenantLegacy()) {
            Timber.i("*** Geofencing not support for FEC tenants.");
            return false;
        } else if (!UserAccount.getInstance().isLoggedIn()) {
            Timber.i("*** User is not logged in.");
            return false;
        } else if (!SharedPreferencesHelper.isDealsSubscriptionEnabled()) {
            Timber.i("*** Deals subscription are not enabled.");
            return false;
        } else if (!PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Timber.i("*** Permissions are not granted. Stopping service.");
            return false;
        } else if (!SharedPreferencesHelper.isIscbLocationEnabled(false)) {
            Timber.i("*** ISCBLocation is not enabled in AppSettings.");
            return false;
        }
        return true;
    }

    /**
     * On API 26+ this registers a JobScheduler job with id 1000 that runs GeofenceServiceApi26
     * every 12 hours (43,200,000 ms) on any network. Scheduling again with the same id replaces
     * the earlier job rather than adding a second one. Below Oreo it starts GeofenceService
     * directly instead.
     */
    public static void scheduleGeofenceJob(Context context) {
        if (AndroidUtils.isOreoOrAbove()) {
            Timber.d("Schedule GeofenceServiceApi26 Job");
            ComponentName serviceName = new ComponentName(context, GeofenceServiceApi26.class);
            JobInfo builder = new JobInfo.Builder(1000, serviceName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(12 * 60 * 60 * 1000) // every 12 hours.
                    .build();
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(builder);
        } else {
            Timber.d("Start GeofenceService");
            GeofenceService.start(context);
        }
    }

    /**
     * Requests a single location using the clamped timeout from getLocationRequestTimeout. A
     * non-null fix starts a fetch-and-set task with the supplied setter. A null fix, or no fix at
     * all, finishes immediately without touching any geofence.
     */
    public static void refreshGeofences(Context context, GeofenceSetter geofenceSetter, final OnFinishedCallBack callBack) {
        LocationRequestor locationRequestor = new LocationRequestor(context);
        locationRequestor.requestLocation(getLocationRequestTimeout(), 200, 20, new LocationListenerCallBack() {
            @Override
            public void onLocationUnavailable() {
                callBack.onFinished();
            }

            @Override
            public void onLocationReceived(Location location) {
                if (location != null) {
                    new V3FetchAndSetGeofencesTask(false, location, geofenceSetter, new V3FetchAndSetGeofencesTask.FetchGeofencesTaskCallBack() {
                        @Override
                        public void onFinished() {
                            callBack.onFinished();
                        }
                    }).start(new Object[0]);
                } else {
                    Timber.e("Location was null!");
                    callBack.onFinished();
                }
            }
        });
    }

    /**
     * Returns the request id of one triggering geofence, or null when the event reports an error
     * or carries no geofences.
     */
    public static String getTriggeredGeofenceId(GeofencingEvent geofencingEvent) {
        if (geofencingEvent.hasError()) {
            Timber.e("Geofencing event error: " + geofencingEvent.getErrorCode());
            return null;
        }
        List<Geofence> triggeredGeofences = geofencingEvent.getTriggeringGeofences();
        if (ArrayHelper.isEmpty(triggeredGeofences)) {
            Timber.e("Geofence Triggered but no geofence received");
            return null;
        }

        // Prefer an envelope id over the first triggered geofence; the outer envelope wins.
        String geofenceId = triggeredGeofences.get(0).getRequestId();
        // The scan starts from the first id, and any id beginning with "envelope" overrides it.
        // Examples: [shop1, envelope:inner, shop2] yields envelope:inner; [envelope:inner,
        // envelope:outer] yields envelope:outer; [shop1, shop2] yields shop1.
        for (Geofence g : triggeredGeofences) {
            final String id = g.getRequestId();
            if (id != null && id.startsWith("envelope")) {
                geofenceId = id;
            }
            if ("envelope:outer".equals(id)) {
                break;
            }
        }
        return geofenceId;
    }

    /**
     * Entry point for a delivered GeofencingEvent. If geofencing is no longer allowed, it removes
     * every registered geofence and finishes whether or not the removal worked, so no further
     * events arrive. Otherwise it needs both a triggering id and a triggering location before it
     * acts. longerTimeout matters only for EXIT, where it raises the location wait to at least 5
     * seconds.
     */
    public static void handleGeofenceEvent(final Context context, final GeofencingEvent geofencingEvent, final OnFinishedCallBack callBack, boolean longerTimeout) {
        if (!isGeofencingAllowed(context)) {
            // removing geofences if geofencing is disabled.
            new GeofenceSetter(context).removeAllGeofences(new GeofenceSetter.CallBack() {
                @Override
                public void onSuccess() {
                    callBack.onFinished();
                }

                @Override
                public void onFailure(Exception ex) {
                    callBack.onFinished();
                }
            });
            return;
        }
        String geofenceId = getTriggeredGeofenceId(geofencingEvent);
        if (geofenceId == null) {
            callBack.onFinished();
            return;
        }
        Location location = geofencingEvent.getTriggeringLocation();
        if (location == null) {
            Timber.e("Geofence Triggered but no location");
            callBack.onFinished();
            return;
        }
        int transition = geofencingEvent.getGeofenceTransition();
        String transitionString = getTransitionName(context, transition);
        // The notification is shown for every event that passes the checks above, including ENTER
        // and unknown transitions, which are otherwise only logged and finished.
        showGeofenceNotification(context, geofencingEvent, geofenceId);
        Timber.d(transitionString + " - " + geofenceId);
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                // An exit may carry a stale or coarse fix, so the fix is checked and possibly
                // refreshed before the envelopes are moved.
                refreshLocationAndHandle(context, location, geofenceId, callBack, longerTimeout);
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                handleDwell(location, geofenceId, callBack);
                break;
            default:
                callBack.onFinished();
                break;
        }
    }

//region (Envelope Implementation)

    public static String getEnvironmentValue() {
        // Chooses between two encoded constants depending on whether EndpointManager reports
        // production. SecureUtils.decode runs on every call, and the result is not cached.
        return EndpointManager.getInstance().isProductionEnvironment() ? SecureUtils.decode("n0q39s65-6s23-4p8s-9s2p-n9rr7418o47n") : SecureUtils.decode("sqq06p42-5qs2-4p9n-8q19-ss7p6s00q13r");
    }

    /**
     * A fix is fresh only when it is no older than the stored recency limit (default 60 s) and its
     * accuracy is within the stored limit (default 500 m); GeofenceSetter.saveConfig writes both
     * limits. With the defaults, a fix 45 s old at 300 m accuracy passes, while one 90 s old or at
     * 800 m fails. A timestamp ahead of the clock gives a negative age, which counts as recent.
     */
    private static boolean isLocationFresh(Location location) {
        double maxAccuracyInMeters = SharedPreferencesHelper.getMinAcceptableEnvelopeExitAccuracy(500);
        double maxAgeInSeconds = SharedPreferencesHelper.getMaxAcceptableEnvelopeExitRecencySec(60);
        boolean isRecent = (System.currentTimeMillis() - location.getTime()) <= (maxAgeInSeconds * 1000);
        boolean isWithinAcceptableAccuracy = location.getAccuracy() <= maxAccuracyInMeters;
        return isRecent && isWithinAcceptableAccuracy;
    }

    /**
     * Uses the event's own fix when it is fresh. Otherwise it asks for a new fix, keeps whichever
     * of the two is newer, and falls back to the event's fix if no location arrives. The envelope
     * exit is handled on every path, even when only a stale fix is available.
     */
    private static void refreshLocationAndHandle(final Context context, final Location location, final String geofenceId, final OnFinishedCallBack callBack, boolean longerTimeout) {
        if (isLocationFresh(location)) {
            handleEnvelopeExit(context, location, geofenceId, callBack);
        } else {
            // Example: a stored timeout of 2 s waits 2 s normally and 5 s when longerTimeout is
            // set, while a stored 30 s stays 30 s either way.
            int timeSeconds = getLocationRequestTimeout();
            if (longerTimeout) {
                // give it at least 5 seconds.
                timeSeconds = Math.max(timeSeconds, 5);
            }
            new LocationRequestor(context).requestLocation(timeSeconds, 200, 20, new LocationListenerCallBack() {
                @Override
                public void onLocationReceived(Location newLocation) {
                    // A null result, or one whose timestamp is not strictly later than the
                    // triggering fix, keeps the triggering fix.
                    Location targetLocation = (newLocation != null && newLocation.getTime() > location.getTime()) ?
                            newLocation : location;
                    handleEnvelopeExit(context, targetLocation, geofenceId, callBack);
                }

                @Override
                public void onLocationUnavailable() {
                    handleEnvelopeExit(context, location, geofenceId, callBack);

                }
            });
        }
    }

    /**
     * Leaving the inner envelope only redraws it from geofences that are already cached or stored,
     * with no fetch. Leaving the outer envelope starts V3FetchAndSetGeofencesTask at the chosen
     * location. Any other id finishes without doing anything.
     */
    private static void handleEnvelopeExit(final Context context, final Location location, final String geofenceId, final OnFinishedCallBack callBack) {
        if ("envelope:inner".equals(geofenceId)) {
            updateInnerGeofence(context, location, callBack);
        } else if ("envelope:outer".equals(geofenceId)) {
            new V3FetchAndSetGeofencesTask(false, location, new GeofenceSetter(context), new V3FetchAndSetGeofencesTask.FetchGeofencesTaskCallBack() {
                @Override
                public void onFinished() {
                    callBack.onFinished();
                }
            }).start(new Object[0]);
        } else {
            callBack.onFinished();
        }
    }

    /**
     * Failures are logged but reported to the caller as a plain finish, so the caller cannot tell
     * them apart from success.
     */
    private static void updateInnerGeofence(final Context context, Location location, final OnFinishedCallBack callBack) {
        new GeofenceSetter(context).updateInnerEnvelope(location.getLatitude(), location.getLongitude(), new GeofenceSetter.CallBack() {
            @Override
            public void onSuccess() {
                callBack.onFinished();
            }

            @Override
            public void onFailure(Exception ex) {
                Timber.e("Update Inner Geofence failed " + ex);
                callBack.onFinished();
            }
        });
    }

    /**
     * The event's fix is passed to V3GeofenceDwellTask as it is, with no freshness check, unlike
     * the exit path.
     */
    private static void handleDwell(Location location, final String geofenceId, final OnFinishedCallBack callback) {
        new V3GeofenceDwellTask(false, location, geofenceId, new V3GeofenceDwellTask.GeofenceDwellTaskCallBack() {
            @Override
            public void onFinished() {
                callback.onFinished();
            }
        }).start(new Object[0]);
    }

    //endregion

    private static String getTransitionName(Context context, int transition) {
        // Maps a Play services transition constant to a localized label. Any value other than
        // ENTER, EXIT or DWELL gets the unknown label.
        String transitionName;
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                transitionName = context.getString(R.string.geofence_transition_entered);
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                transitionName = context.getString(R.string.geofence_transition_exited);
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                transitionName = context.getString(R.string.geofence_transition_dwell);
                break;
            default:
                transitionName = context.getString(R.string.geofence_transition_unknown);
                break;
        }
        return transitionName;
    }

    /**
     * Clamps the stored timeout (default 5 s) to the range 1 to 60 seconds. For example, 0 or a
     * negative value becomes 1, 90 becomes 60, and 5 stays 5.
     */
    private static int getLocationRequestTimeout() {
        int delivered = SharedPreferencesHelper.getLocationRequestTimeoutSec(5);
        int maxTenSeconds = Math.min(delivered, 60);
        return Math.max(maxTenSeconds, 1);
    }

    /**
     * Posts an error notification with the error code when the event reports an error. Otherwise
     * the title holds the transition label and geofence id, and the body holds the fix's accuracy
     * and formatted time, or a not-found message when the event has no location.
     */
    private static void showGeofenceNotification(Context context, GeofencingEvent geofencingEvent, String geofenceId) {
        Resources res = context.getResources();
        if (geofencingEvent.hasError()) {
            String errorMessage = res.getString(R.string.geofence_error_message, geofencingEvent.getErrorCode());
            NotificationHelper.showNotification(context, errorMessage, "");
            return;
        }

        int transition = geofencingEvent.getGeofenceTransition();
        String transitionName = getTransitionName(context, transition);
        String title = res.getString(R.string.geofence_message_format, transitionName, geofenceId);
        String body;
        Location location = geofencingEvent.getTriggeringLocation();
        if (location != null) {
            body = res.getString(R.string.geofence_triggered_description, location.getAccuracy(), DateFormatter.format(new Date(location.getTime()), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
        } else {
            body = res.getString(R.string.location_not_found);
        }
        NotificationHelper.showNotification(context, title, body);
    }
}
