/*
 * Registers geofences with Play services' GeofencingClient and keeps three copies of the set in
 * step. These are the database rows of valid geofences from the last response, the static
 * in-memory list cachedGeofences, and a SharedPreferences store of what is currently registered
 * with the system. updateGeofences is the full path: it saves config to preferences, replaces the
 * database rows, removes every registered geofence, adds an outer envelope at the device, and then
 * builds the inner envelope. updateInnerEnvelope chooses nearby geofences plus an inner envelope
 * and passes them to setGeofences, which compares them with the store so that only changed ids are
 * removed or added. Every registration uses the same broadcast PendingIntent.
 */
package com.jalvator.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.jalvator.JalvatorApp;
import com.jalvator.api.model.Geofence;
import com.jalvator.api.responses.GetGeofencesResponse;
import com.jalvator.database.GeofenceModel;
import com.jalvator.receiver.GeofenceBroadcastReceiver;
import com.jalvator.receiver.GeofenceWakefulBroadcastReceiver;
import com.jalvator.util.comparator.GeofenceDistanceComparator;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * A wrapper for GeofencingClient which will diff the exiting and replacement geofences so that the system does not
 * need to remove and readd geofences that are unchanged.
 */
public class GeofenceSetter {

    /**
     * Static, so it is shared by every instance and lasts for the process. updateGeofences sets it
     * to the valid geofences of the last response, and updateInnerEnvelope replaces it with the
     * list it loads. While it is null, loadGeofencesObservable reads the database instead.
     */
    private static List<Geofence> cachedGeofences;
    private final GeofencingClient geofencingClient;
    /**
     * Records which ids are currently registered with the system, so setGeofences can skip
     * unchanged ones. Every successful blanket removal clears it.
     */
    private final GeofenceMonitoredStore monitoredStore;

    /**
     * Result of an asynchronous registration change. onFailure receives the exception from the
     * Play services task, or from loading in updateInnerEnvelope.
     */
    public interface CallBack {
        void onSuccess();
        void onFailure(Exception ex);
    }

    /**
     * Signals the end of a database save. It is called on error as well as on success, so the
     * update carries on even if the rows were not written.
     */
    private interface SaveGeofencesToDbCallBack {
        void onSaved();
    }

    /**
     * The store's preferences file has a fixed name, so separate GeofenceSetter instances all see
     * the same monitored set.
     */
    public GeofenceSetter(Context context) {
        geofencingClient = LocationServices.getGeofencingClient(context);
        monitoredStore = new GeofenceMonitoredStore(context);
    }

    /**
     * Removes everything registered through the shared PendingIntent and clears the monitored
     * store only when the removal succeeds. The database rows and cachedGeofences are left
     * untouched.
     */
    public void removeAllGeofences(final CallBack callBack) {
        Timber.d("Stop monitoring all geofences");

        geofencingClient.removeGeofences(getGeofencePendingIntent())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            monitoredStore.clearAll();
                            callBack.onSuccess();
                        } else {
                            callBack.onFailure(task.getException());
                        }
                    }
                });
    }

    /**
     * Copies tunable settings from the response into SharedPreferencesHelper and uses a default
     * for any missing field. Later reads for freshness checks, timeouts, envelope sizing and
     * loitering delay then use the latest server values. A null response writes nothing and keeps
     * the earlier values.
     */
    private void saveConfig(GetGeofencesResponse response) {
        if (response == null) {
            return;
        }
        // These defaults match the fallbacks that the getters use elsewhere in these files (15000,
        // 0.8, 120, 20, 60, 500, 5), so a missing field and a setting that was never saved behave
        // the same.
        double defaultInnerRadius = 15000;
        double defaultEnvelopeResizeFactor = 0.8;
        int defaultDwellThreshold = 2 * 60; // two minutes is the default if the API omits it.
        int defaultMaxGeofences = 20;
        int defaultMaxRecencySec = 60;
        double defaultMaxAccuracyMeters = 500;
        int defaultLocationTimeout = 5;

        Double maxInnerEnvelopeRadius = response.getMaxInnerEnvelopeRadius();
        maxInnerEnvelopeRadius = maxInnerEnvelopeRadius == null ? defaultInnerRadius : maxInnerEnvelopeRadius;
        Integer dwellPeriodThresholdSec = response.getDwellPeriodThresholdSec();
        dwellPeriodThresholdSec = dwellPeriodThresholdSec == null ? defaultDwellThreshold : dwellPeriodThresholdSec;
        Integer maxGeofencesToSet = response.getMaxGeofencesToSet();
        maxGeofencesToSet = maxGeofencesToSet == null ? defaultMaxGeofences : maxGeofencesToSet;
        Integer maxAcceptableEnvelopeExitRecencySec = response.getMaxAcceptableEnvelopeExitRecencySec();
        maxAcceptableEnvelopeExitRecencySec = maxAcceptableEnvelopeExitRecencySec == null ? defaultMaxRecencySec : maxAcceptableEnvelopeExitRecencySec;
        Double minAcceptableEnvelopeExitAccuracy = response.getMinAcceptableEnvelopeExitAccuracy();
        minAcceptableEnvelopeExitAccuracy = minAcceptableEnvelopeExitAccuracy == null ? defaultMaxAccuracyMeters : minAcceptableEnvelopeExitAccuracy;
        Double envelopeResizeFactor = response.getEnvelopeResizeFactor();
        envelopeResizeFactor = envelopeResizeFactor == null ? defaultEnvelopeResizeFactor : envelopeResizeFactor;
        Integer locationRequestTimeoutSec = response.getLocationRequestTimeoutSec();
        locationRequestTimeoutSec = locationRequestTimeoutSec == null ? defaultLocationTimeout : locationRequestTimeoutSec;
        Boolean goAsyncForInnerEnvelopeExit = response.getGoAsyncForInnerEnvelopeExit();
        goAsyncForInnerEnvelopeExit = goAsyncForInnerEnvelopeExit == null ? false : goAsyncForInnerEnvelopeExit;
        Boolean goAsyncForDwell = response.getGoAsyncForDwell();
        goAsyncForDwell = goAsyncForDwell == null ? false : goAsyncForDwell;
        Integer notificationResponsivenessMs = response.getNotificationResponsivenessMs();
        // A missing responsiveness becomes 0, the same default that buildPlatformGeofence reads
        // with.
        notificationResponsivenessMs = notificationResponsivenessMs == null ? 0 : notificationResponsivenessMs;

        // prefs.
        SharedPreferencesHelper.setMaxInnerEnvelopeRadius(maxInnerEnvelopeRadius);
        SharedPreferencesHelper.setDwellPeriodThresholdSec(dwellPeriodThresholdSec);
        SharedPreferencesHelper.setMaxGeofencesToSet(maxGeofencesToSet);
        SharedPreferencesHelper.setMinAcceptableEnvelopeExitAccuracy(minAcceptableEnvelopeExitAccuracy);
        SharedPreferencesHelper.setMaxAcceptableEnvelopeExitRecencySec(maxAcceptableEnvelopeExitRecencySec);
        SharedPreferencesHelper.setEnvelopeResizeFactor(envelopeResizeFactor);
        SharedPreferencesHelper.setLocationRequestTimeoutSec(locationRequestTimeoutSec);
        SharedPreferencesHelper.setGoAsyncForInnerEnvelopeExit(goAsyncForInnerEnvelopeExit);
        SharedPreferencesHelper.setGoAsyncForDwell(goAsyncForDwell);
        SharedPreferencesHelper.setNotificationResponsivenessMs(notificationResponsivenessMs);
    }

    /**
     * A null response reports success with no change. Otherwise only geofences whose isValid
     * returns true become both the cache and the new database rows, and the result of the chained
     * updateInnerEnvelope becomes the result of this call.
     */
    public void updateGeofences(final double latitude, final double longitude, final GetGeofencesResponse response, final CallBack callBack) {
        if (response == null) {
            callBack.onSuccess();
            return;
        }

        saveConfig(response);

        List<Geofence> geofences = response.getGeofences();

        if (geofences == null) {
            geofences = new ArrayList<Geofence>();
        }
        // The cache is replaced before the save finishes, so the following updateInnerEnvelope
        // uses this list without reading the database.
        cachedGeofences = new ArrayList<Geofence>();
        for (Geofence g : geofences) {
            if (g.isValid()) {
                cachedGeofences.add(g);
            }
        }
        // Registration continues even when the database save fails, because that callback also
        // fires on error.
        saveGeofencesToDb(cachedGeofences, new SaveGeofencesToDbCallBack() {
            @Override
            public void onSaved() {
                Double maxEnvelopeRadius = response.getMaxEnvelopeRadius();
                maxEnvelopeRadius = maxEnvelopeRadius == null ? 30000 : maxEnvelopeRadius;
                // saveConfig has just stored the response's factor, so this reads the new value.
                double factor = SharedPreferencesHelper.getEnvelopeResizeFactor(0.8);
                // Example: a 30,000 m maximum (the default when the response omits it) with factor
                // 0.8 gives a 24,000 m outer envelope.
                final double radius = maxEnvelopeRadius * factor;
                // Everything is removed first so that no geofence from an earlier set survives.
                // The store is cleared to match, so setGeofences afterwards treats every geofence
                // as new.
                geofencingClient.removeGeofences(getGeofencePendingIntent())
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    monitoredStore.clearAll();
                                    List<Geofence> envelopes = new ArrayList<Geofence>();
                                    // Only the outer envelope is added at this point.
                                    // getStoredGeofences(true) leaves its id out of later
                                    // comparisons, so setGeofences never removes it.
                                    envelopes.add(new Geofence("envelope:outer", latitude, longitude, radius));
                                    addGeofences(envelopes, new CallBack() {
                                        @Override
                                        public void onSuccess() {
                                            Timber.d("Outer envelop updated");
                                            updateInnerEnvelope(latitude, longitude, callBack);
                                        }

                                        @Override
                                        public void onFailure(Exception ex) {
                                            callBack.onFailure(ex);
                                        }
                                    });
                                } else {
                                    Timber.e("Remove all geofences failed " + task.getException());
                                    callBack.onFailure(task.getException());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Registers at most maxGeofencesToSet (default 20) geofences that lie within the stored
     * maximum inner radius (default 15,000 m), plus an inner envelope centered on the given point.
     * The envelope's radius is then multiplied by the resize factor and never drops below 200 m.
     */
    @SuppressLint("MissingPermission")
    public void updateInnerEnvelope(final double latitude, final double longitude, final CallBack callBack) {
        final double defaultInnerRadius = 15000;
        final double maxInnerEnvelopeRadius = SharedPreferencesHelper.getMaxInnerEnvelopeRadius(defaultInnerRadius);
        final int defaultMaxGeofences = 20;
        final int maxGeofencesToSet = SharedPreferencesHelper.getMaxGeofencesToSet(defaultMaxGeofences);

        loadGeofencesObservable()
                .subscribe(new Action1<List<Geofence>>() {
                    @Override
                    public void call(List<Geofence> geofences) {
                        onGeofencesLoaded(geofences);
                    }

                    public void onGeofencesLoaded(List<Geofence> geofences) {
                        // The loaded list becomes the cache so later calls skip the database. It
                        // is then sorted in place with GeofenceDistanceComparator relative to the
                        // given point, which also reorders the cache.
                        cachedGeofences = geofences;
                        Collections.sort(geofences, new GeofenceDistanceComparator(latitude, longitude));
                        List<Geofence> innerEnvelope = new ArrayList<Geofence>();
                        double max = maxInnerEnvelopeRadius;
                        for (Geofence g : geofences) {
                            double deviceToGeofenceDistance = MathUtils.distanceBetween(latitude, longitude, g.getLatitude(), g.getLongitude());
                            // The comparison is strict, so a geofence exactly at the maximum
                            // radius is left out.
                            if (deviceToGeofenceDistance < maxInnerEnvelopeRadius) {
                                innerEnvelope.add(g);
                                if (innerEnvelope.size() >= maxGeofencesToSet) {
                                    break;
                                }
                            }
                        }
                        // The list reaches the cap only through the break above. In that case the
                        // inner radius is taken from the distance to the last chosen geofence
                        // instead of from the maximum.
                        if (innerEnvelope.size() == maxGeofencesToSet) {
                            Geofence g = innerEnvelope.get(innerEnvelope.size() - 1);
                            max = MathUtils.distanceBetween(latitude, longitude, g.getLatitude(), g.getLongitude());
                        }
                        double factor = SharedPreferencesHelper.getEnvelopeResizeFactor(0.8);
                        // Examples with factor 0.8: last chosen geofence at 4,000 m gives 3,200 m;
                        // fewer than the cap found gives 15,000 × 0.8 = 12,000 m; last at 150 m
                        // gives max(200, 120) = 200 m.
                        final double innerRadius = Math.max(200, max * factor);
                        SharedPreferencesHelper.setInnerEnvelopeRadius(innerRadius);
                        // The envelope is added after the cap check, so the list sent for
                        // registration holds up to maxGeofencesToSet + 1 entries.
                        innerEnvelope.add(new Geofence("envelope:inner", latitude, longitude, innerRadius));
                        setGeofences(innerEnvelope, new CallBack() {
                            @Override
                            public void onSuccess() {
                                Timber.d("Inner envelope updated, radius " + innerRadius);
                                callBack.onSuccess();
                            }

                            @Override
                            public void onFailure(Exception ex) {
                                callBack.onFailure(ex);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Load errors reach the caller as an Exception. Throwables that are not
                        // Exceptions are wrapped first.
                        callBack.onFailure(e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                });

    }

    /**
     * Compares the desired list with the monitored store (without the outer envelope) using
     * List.removeAll, which matches entries through Geofence.equals. Example, where A and C differ
     * from every stored entry: stored {A, B} and desired {B, C} removes A's id and adds C through
     * a single replaceGeofences call. Desired {B} only removes, and desired {A, B} does nothing
     * and reports success.
     */
    @SuppressLint("MissingPermission")
    private void setGeofences(List<Geofence> geofences, final CallBack callBack) {
        Timber.d("set Geofences");
        if (geofences == null) {
            geofences = new ArrayList<Geofence>();
        }
        // no need to re-add geofences if they are already being monitored.
        List<Geofence> exitingGeofences = monitoredStore.getStoredGeofences(true);

        // geofences to remove.
        List<Geofence> removeGeofences = new ArrayList<Geofence>(exitingGeofences);
        removeGeofences.removeAll(geofences);
        final List<String> idsToRemove = new ArrayList<String>();
        for (Geofence g : removeGeofences) {
            idsToRemove.add(g.getGeofenceId());
        }

        // geofences to add.
        final List<Geofence> addGeofences = geofences;
        // addGeofences is the same object as the argument, so this trims the caller's list in
        // place, leaving only the entries that are being added.
        addGeofences.removeAll(exitingGeofences);

        if (!removeGeofences.isEmpty() && !addGeofences.isEmpty()) {
            replaceGeofences(idsToRemove, addGeofences, callBack);
        } else if (!removeGeofences.isEmpty()) {
            removeGeofences(idsToRemove, callBack);
        } else if (!addGeofences.isEmpty()) {
            addGeofences(addGeofences, callBack);
        } else {
            callBack.onSuccess();
        }
    }

    /**
     * Removes the given ids from the system and, on success, also removes them from the monitored
     * store.
     */
    private void removeGeofences(final List<String> ids, final CallBack callBack) {
        if (ids.isEmpty()) {
            callBack.onSuccess();
        }
        geofencingClient.removeGeofences(ids)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Timber.d(String.format("%s geofences removed", ids.size()));
                            callBack.onSuccess();
                            // The store is updated after the callback runs, so code inside
                            // onSuccess still sees the removed ids as monitored.
                            monitoredStore.removeGeofenceIds(ids);
                        } else {
                            callBack.onFailure(task.getException());
                        }
                    }
                });
    }

    /**
     * Added entries go into the store only after the add succeeds. If the removal failed, the old
     * ids stay in the store, so the next comparison tries to remove them again.
     */
    @SuppressLint("MissingPermission")
    private void replaceGeofences(final List<String> idsToRemove, final List<Geofence> geofencesToAdd, final CallBack callBack) {
        // continueWithTask runs once the removal completes, whether it succeeded or failed. The
        // removed ids leave the store only if the removal succeeded, and the add is always
        // attempted. Only an add failure, or an exception thrown while chaining, reaches onFailure.
        geofencingClient.removeGeofences(idsToRemove)
                .continueWithTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        if (task.isSuccessful()) {
                            Timber.d(String.format("%s geofences removed", idsToRemove.size()));
                            monitoredStore.removeGeofenceIds(idsToRemove);
                        }
                        return geofencingClient.addGeofences(buildGeofencingRequest(geofencesToAdd), getGeofencePendingIntent());
                    }
                })
                .addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // The raw listener receives the add task's Void result, and the cast
                        // exists only to call onAdded.
                        onAdded((Void) o);
                    }

                    public void onAdded(Void result) {
                        Timber.d(String.format("%s geofences added", geofencesToAdd.size()));
                        monitoredStore.putGeofences(geofencesToAdd);
                        callBack.onSuccess();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        callBack.onFailure(e);
                    }
                });
    }

    /**
     * Registers the whole list in one GeofencingRequest. Entries are recorded in the monitored
     * store only if the whole request succeeds; on failure nothing is recorded.
     */
    @SuppressLint("MissingPermission")
    private void addGeofences(final List<Geofence> geofences, final CallBack callBack) {
        geofencingClient.addGeofences(buildGeofencingRequest(geofences), getGeofencePendingIntent())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Timber.d(String.format("%s geofences added", geofences.size()));
                            monitoredStore.putGeofences(geofences);
                            callBack.onSuccess();
                        } else {
                            Timber.e(String.format("Failed to add geofences " + task.getException()));
                            callBack.onFailure(task.getException());
                        }
                    }
                });
    }

    /**
     * INITIAL_TRIGGER_DWELL makes the system send a dwell event for dwell geofences the device is
     * already inside once the loitering delay passes. Without it, those would wait for a fresh
     * entry. Envelopes watch only for exit, so this setting does not apply to them.
     */
    private GeofencingRequest buildGeofencingRequest(List<Geofence> geofences) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);
        for (Geofence g : geofences) {
            com.google.android.gms.location.Geofence platformGeofence = buildPlatformGeofence(g.getGeofenceId(), g.getLatitude(), g.getLongitude(), g.getRadius().floatValue());
            builder.addGeofence(platformGeofence);
        }
        return builder.build();
    }

    private com.google.android.gms.location.Geofence buildPlatformGeofence(String requestId, double latitude, double longitude, float radius) {
        // envelopes are watched for exit, all other geofences for dwell.
        boolean isEnvelope = "envelope:inner".equals(requestId) || "envelope:outer".equals(requestId);
        int transitions = isEnvelope ? com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT
                : com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL;
        // Serves only as the responsiveness default when nothing was saved, matching saveConfig's
        // default of 0.
        final int okToReusePendingIntent = 0;
        // The loitering delay is the saved dwell threshold converted from seconds to milliseconds,
        // so the default 120 s becomes 120,000 ms. NEVER_EXPIRE keeps each region registered until
        // it is removed explicitly.
        com.google.android.gms.location.Geofence platformGeofence = new com.google.android.gms.location.Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(com.google.android.gms.location.Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transitions)
                .setNotificationResponsiveness(SharedPreferencesHelper.getNotificationResponsivenessMs(okToReusePendingIntent))
                .setLoiteringDelay(SharedPreferencesHelper.getDwellPeriodThresholdSec(2 * 60) * 1000)
                .build();
        return platformGeofence;
    }

    /**
     * Adding and removing must use matching PendingIntents, so the target class, the application
     * context and request code 0 are always the same. removeGeofences(PendingIntent) can then
     * clear everything registered through it. API 26+ targets GeofenceBroadcastReceiver, and older
     * versions target the wakeful receiver.
     */
    private PendingIntent getGeofencePendingIntent() {
        Class targetClass = GeofenceWakefulBroadcastReceiver.class;
        if (Build.VERSION.SDK_INT >= 26) {
            targetClass = GeofenceBroadcastReceiver.class;
        }
        Intent intent = new Intent(JalvatorApp.getInstance().getApplicationContext(), targetClass);
        return PendingIntent.getBroadcast(JalvatorApp.getInstance().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Rebuilds model objects from every database row. An empty or missing result gives an empty
     * list.
     */
    private List<Geofence> loadStoredGeofences() {
        List<Geofence> list = new ArrayList<Geofence>();
        List<GeofenceModel> data = ActiveAndroidHelper.getGeofenceModels();
        if (!ArrayHelper.isEmpty(data)) {
            for (GeofenceModel m : data) {
                list.add(new Geofence(m));
            }
        }
        return list;
    }

    /**
     * When the cache is set, it is emitted at once on the subscribing thread. Otherwise the
     * database is read on the io scheduler and the result is delivered on the main thread. This
     * method does not write the result to the cache; updateInnerEnvelope does that.
     */
    private Observable<List<Geofence>> loadGeofencesObservable() {
        Observable<List<Geofence>> source = null;
        if (cachedGeofences == null) {
            source = Observable.fromCallable(
                    new Callable<List<Geofence>>() {
                        @Override
                        public List<Geofence> call() throws Exception {
                            return loadStored();
                        }

                        public List<Geofence> loadStored() {
                            return loadStoredGeofences();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            source = Observable.just(cachedGeofences);
        }
        return source;
    }


    /**
     * The callback runs on the main thread after the commit, or after a failure that is only
     * logged.
     */
    private void saveGeofencesToDb(List<Geofence> geofences, final SaveGeofencesToDbCallBack callBack) {
        List<GeofenceModel> dataSet = new ArrayList<GeofenceModel>();
        for (Geofence g : geofences) {
            dataSet.add(new GeofenceModel(g));
        }
        saveGeofenceModels(dataSet).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
                callBack.onSaved();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("Failed to save geofences to DB " + e);
                callBack.onSaved();
            }

            @Override
            public void onNext(Void aVoid) {
                // empty
            }
        });
    }

    /**
     * Observable.create defers the work until subscription. The table is cleared and refilled
     * inside one transaction. If a save throws, the finally block ends the transaction without
     * marking it successful, and the exception reaches onError instead of onCompleted.
     */
    private Observable<Void> saveGeofenceModels(final List<GeofenceModel> models) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                DbTransactionHelper.beginTransaction();
                try {
                    ActiveAndroidHelper.clearGeofenceModels();
                    for (GeofenceModel m : models) {
                        m.save();
                    }
                    DbTransactionHelper.setTransactionSuccessful();
                } finally {
                    DbTransactionHelper.endTransaction();
                }
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keeps one JSON string per registered geofence id in a private preferences file, so the
     * registered set survives process restarts. Entries are keyed by id, so storing an id again
     * overwrites its earlier entry.
     */
    private final class GeofenceMonitoredStore {
        private SharedPreferences prefs;

        private GeofenceMonitoredStore(Context context) {
            prefs = context.getSharedPreferences("com.jalvator.setgeofencestore", Context.MODE_PRIVATE);
        }

        /**
         * Every key in the file is treated as a geofence id. Skipping the outer envelope stops
         * setGeofences from removing it, because its desired lists never contain that id.
         */
        private List<Geofence> getStoredGeofences(boolean excludeOuterEnvelope) {
            List<Geofence> list = new ArrayList<Geofence>();
            Set<String> geofenceIds = prefs.getAll().keySet();
            for (String geofenceId : geofenceIds) {
                if (excludeOuterEnvelope && "envelope:outer".equals(geofenceId)) {
                    continue;
                }
                String json = prefs.getString(geofenceId, "");
                Geofence geofence = deserialize(json);
                list.add(geofence);
            }
            return list;
        }

        private void putGeofences(List<Geofence> geofences) {
            SharedPreferences.Editor editor = prefs.edit();
            for (Geofence g : geofences) {
                editor.putString(g.getGeofenceId(), serialize(g));
            }
            // apply writes to disk asynchronously, but later reads through prefs in the same
            // process see the change immediately.
            editor.apply();
        }

        private void removeGeofenceIds(List<String> geofenceIds) {
            SharedPreferences.Editor editor = prefs.edit();
            Iterator<String> iterator = geofenceIds.iterator();
            while (iterator.hasNext()) {
                editor.remove(iterator.next());
            }
            editor.apply();
        }

        private void clearAll() {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        }

        /**
         * Malformed or empty JSON becomes an empty object, so the result has an empty id and zero
         * coordinates and radius instead of failing.
         */
        private Geofence deserialize(String json) {
            JSONObject object = null;
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                object = new JSONObject();
            }
            return new Geofence(object.optString("geofenceId"), object.optDouble("lat", 0.0),
                    object.optDouble("lng", 0.0), object.optDouble("radius", 0.0));
        }

        /**
         * Returns an empty string if building the JSON fails. That entry later deserializes to the
         * placeholder produced by deserialize.
         */
        private String serialize(Geofence g) {
            String json = "";
            JSONObject object = new JSONObject();
            try {
                json = object.put("geofenceId", g.getGeofenceId())
                        .put("lat", g.getLatitude())
                        .put("lng", g.getLongitude())
                        .put("radius", g.getRadius())
                        .toString();
            } catch (JSONException e) {
                Timber.e("Error converting geofence to JSON");
            }

            return json;
        }
    }
}
