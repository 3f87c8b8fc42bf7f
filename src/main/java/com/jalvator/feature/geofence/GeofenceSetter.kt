/*
 * Registers circular geofences with the Play Services geofencing client and keeps its own record
 * of what is registered. updateFromResponse saves the server's tuning values to shared preferences
 * and keeps the valid geofences in a list shared by all instances. It writes them to the Room
 * database on an IO thread, then removes the registrations tied to the broadcast PendingIntent,
 * adds an outer envelope around the given point, and then calls startMonitoring. startMonitoring
 * picks the geofences to watch, adds an inner envelope, compares the result with the monitored
 * store, and removes or adds only the difference. The monitored store maps each request id to that
 * geofence's JSON; it is written after successful adds and cleared after full removals, and every
 * path ends in one of the caller's CallBack methods.
 */
package com.jalvator.feature.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import com.jalvator.JalvatorApp
import com.jalvator.api.model.Geofence
import com.jalvator.api.responses.GetGeofencesResponse
import com.jalvator.database.RewardsDatabase
import com.jalvator.database.room.entity.GeofenceModel
import com.jalvator.receiver.GeofenceBroadcastReceiver
import com.jalvator.util.ArrayHelper
import com.jalvator.util.MathUtils
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.comparator.GeofenceDistanceComparator
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import timber.log.Timber

class GeofenceSetter(context: Context?) {

    companion object {

        /**
         * Shared by every GeofenceSetter through the companion. It stays null until
         * updateFromResponse fills it or startMonitoring loads it from the database, and
         * startMonitoring sorts it in place.
         */
        var geofences: MutableList<Geofence>? = null

        /**
         * The intent and request code 0 are the same on each call, so the result matches any
         * PendingIntent already made and can be passed to removeGeofences to clear everything
         * added with it. From Android 12 (S) a mutability flag is required, and FLAG_MUTABLE lets
         * the system add the geofencing event data to the delivered intent.
         */
        fun createPendingIntent(): PendingIntent {
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val intent = Intent(
                JalvatorApp.getInstance()
                    .applicationContext, GeofenceBroadcastReceiver::class.java
            )
            return PendingIntent.getBroadcast(JalvatorApp.getInstance().applicationContext, 0, intent, flags)
        }

        /**
         * With INITIAL_TRIGGER_DWELL, a geofence the device is already inside fires a dwell event
         * once the loitering delay has passed. The tuning values come from preferences that
         * updateFromResponse writes, so a request built before any response uses the defaults.
         */
        fun buildGeofencingRequest(geofenceList: List<Geofence>): GeofencingRequest {
            val builder = GeofencingRequest.Builder()
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)

            for (geofence in geofenceList) {
                val id = geofence.geofenceId
                val lat = geofence.latitude
                val lng = geofence.longitude
                // The Play Services circular region takes its radius as a float, so the double
                // radius is narrowed here.
                val radius = geofence.radius.toFloat()
                // Envelopes are watched for exit, all other geofences for dwell
                val transitionTypes =
                    if ("envelope:inner" == id || "envelope:outer" == id) com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT else com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL
                // Registrations never expire, so they stay until removed. Responsiveness is
                // clamped to at least 0. The dwell threshold is stored in seconds and converted to
                // milliseconds: the default 120 becomes 120000.
                builder.addGeofence(
                    com.google.android.gms.location.Geofence.Builder().setRequestId(id)
                        .setCircularRegion(lat, lng, radius).setExpirationDuration(com.google.android.gms.location.Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(transitionTypes)
                        .setNotificationResponsiveness(
                            Math.max(
                                SharedPreferencesHelper.getPreferences()
                                    .getInt(
                                        "KEY_GEOFENCE_NOTIFICATION_RESPONSIVENESS_MS",
                                        0
                                    ), 0
                            )
                        ).setLoiteringDelay(
                            SharedPreferencesHelper.getPreferences().getInt(
                                "KEY_GEOFENCE_DWELL_PERIOD_THRESHOLD_SEC",
                                120
                            ) * 1000
                        ).build()
                )
            }

            return builder.build()
        }
    }

    /**
     * Created from the context in init. Every add and remove in this class goes through this
     * client.
     */
    val geofencingClient: GeofencingClient

    /**
     * Holds the request ids and JSON of the registered geofences. startMonitoring diffs against
     * it, so it must change only after a registration call succeeds.
     */
    val monitoredStore: GeofenceMonitoredStore

    /**
     * The context is force-unwrapped, so constructing with null throws before either field is set.
     */
    init {
        this.geofencingClient = LocationServices.getGeofencingClient(context!!)
        this.monitoredStore =
            GeofenceMonitoredStore()
        // This file maps each monitored geofence id to its JSON.
        monitoredStore.preferences =
            context.getSharedPreferences("com.jalvator.setgeofencestore", Context.MODE_PRIVATE)
    }

    /**
     * A null response counts as success at once. No setting is saved and no registration changes.
     */
    fun updateFromResponse(
        lat: Double,
        lng: Double,
        res: GetGeofencesResponse?,
        callBack: CallBack
    ) {
        if (res == null) {
            callBack.onSuccess()
            return
        }

        // Each missing response field falls back to a default. SharedPreferences has no double
        // type, so doubles are stored as their raw long bits and read back with longBitsToDouble;
        // 0.8 round-trips exactly this way.
        val maxInnerRadius = res.maxInnerEnvelopeRadius ?: 15000.0
        val dwellPeriodThresholdSec = res.dwellPeriodThresholdSec
            ?: 120
        val maxToSet = res.maxGeofencesToSet ?: 20
        val maxAcceptableEnvelopeExitRecencySec = res.maxAcceptableEnvelopeExitRecencySec
            ?: 60
        val minAcceptableEnvelopeExitAccuracy =
            res.minAcceptableEnvelopeExitAccuracy ?: 500.0
        val envelopeResizeFactor = res.envelopeResizeFactor ?: 0.8
        val locationRequestTimeoutSec = res.locationRequestTimeoutSec
            ?: 5
        val goAsyncForInnerEnvelopeExit =
            res.goAsyncForInnerEnvelopeExit ?: false
        val goAsyncForDwell = res.goAsyncForDwell ?: false
        val notificationResponsivenessMs = res.notificationResponsivenessMs
            ?: 0
        // Each setting is saved with its own edit and apply. Later reads in this class, such as
        // the resize factor, see the new values at once because apply updates the in-memory map
        // before writing to disk.
        SharedPreferencesHelper.getPreferences().edit()
            .putLong(
                "KEY_GEOFENCE_MAX_INNER_RADIUS",
                java.lang.Double.doubleToRawLongBits(maxInnerRadius)
            ).apply()
        SharedPreferencesHelper.getPreferences().edit().putInt(
            "KEY_GEOFENCE_DWELL_PERIOD_THRESHOLD_SEC",
            dwellPeriodThresholdSec
        ).apply()
        SharedPreferencesHelper.getPreferences()
            .edit()
            .putInt("KEY_GEOFENCE_MAX_TO_SET", maxToSet)
            .apply()
        SharedPreferencesHelper.getPreferences().edit().putLong(
            "KEY_GEOFENCE_MIN_ACCEPTABLE_ENVELOPE_EXIT_ACCURACY",
            java.lang.Double.doubleToRawLongBits(minAcceptableEnvelopeExitAccuracy)
        ).apply()
        SharedPreferencesHelper.getPreferences().edit().putInt(
            "KEY_GEOFENCE_MAX_ACCEPTABLE_ENVELOPE_EXIT_RECENCY_SEC",
            maxAcceptableEnvelopeExitRecencySec
        ).apply()
        SharedPreferencesHelper.getPreferences().edit()
            .putLong(
                "KEY_GEOFENCE_ENVELOPE_RESIZE_FACTOR",
                java.lang.Double.doubleToRawLongBits(envelopeResizeFactor)
            )
            .apply()
        SharedPreferencesHelper.getPreferences().edit().putInt(
            "KEY_GEOFENCE_LOCATION_REQUEST_TIMEOUT_SEC",
            locationRequestTimeoutSec
        ).apply()
        SharedPreferencesHelper.getPreferences().edit().putBoolean(
            "KEY_GEOFENCE_GO_ASYNC_FOR_INNER_ENVELOPE_EXIT",
            goAsyncForInnerEnvelopeExit
        ).apply()
        SharedPreferencesHelper.getPreferences().edit().putBoolean(
            "KEY_GEOFENCE_GO_ASYNC_FOR_DWELL",
            goAsyncForDwell
        ).apply()
        SharedPreferencesHelper.getPreferences().edit().putInt(
            "KEY_GEOFENCE_NOTIFICATION_RESPONSIVENESS_MS",
            notificationResponsivenessMs
        ).apply()
        // A missing list becomes empty. Entries failing isValid are dropped, and a null entry
        // throws at the force-unwrap.
        val responseGeofences: List<Geofence?> = res.geofences ?: ArrayList()
        // The shared list is replaced before the database write starts, so the startMonitoring
        // call later in this flow uses this list and does not reload from the database.
        geofences = ArrayList()

        for (geofence in responseGeofences) {
            if (geofence!!.isValid) {
                geofences!!.add(geofence)
            }
        }

        // Runs after the database save whether the save succeeded or failed, so registration goes
        // ahead even if persisting fails.
        val saveGeofencesToDbCallBack: SaveGeofencesToDbCallBack = object :
            SaveGeofencesToDbCallBack {
            override fun onComplete() {
                // The outer envelope radius is the maximum envelope radius scaled by the resize
                // factor. With both defaults, 30000 × 0.8 = 24000.
                val maxEnvelopeRadius = res.maxEnvelopeRadius ?: 30000.0
                val outerRadius = maxEnvelopeRadius * java.lang.Double.longBitsToDouble(
                    SharedPreferencesHelper.getPreferences().getLong(
                        "KEY_GEOFENCE_ENVELOPE_RESIZE_FACTOR",
                        java.lang.Double.doubleToLongBits(0.8)
                    )
                )
                // Removes every registration made through the shared PendingIntent. The store is
                // cleared only when that succeeds, so it stays in step with what is registered.
                // Because the store is empty, the following startMonitoring call registers its
                // whole selection.
                geofencingClient.removeGeofences(createPendingIntent()).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val editor = monitoredStore.preferences!!.edit()
                        editor.clear()
                        editor.apply()
                        val geofenceList: MutableList<Geofence> = ArrayList()
                        val outerEnvelope = Geofence(
                            "envelope:outer",
                            lat,
                            lng,
                            outerRadius
                        )
                        geofenceList.add(outerEnvelope)

                        // Chains the steps: once the outer envelope is registered, the nearby
                        // geofences and inner envelope are set up, and their outcome goes to the
                        // caller.
                        val outerEnvelopeCallBack: CallBack = object : CallBack {
                            override fun onSuccess() {
                                Timber.d("Outer envelop updated")
                                startMonitoring(lat, lng, callBack)
                            }

                            override fun onError(e: Exception?) {
                                callBack.onError(e)
                            }
                        }

                        // AddGeofencesListener saves the outer envelope to the store on success.
                        // This is why startMonitoring skips the "envelope:outer" key when it reads
                        // the store back.
                        val outerEnvelopeRequest = buildGeofencingRequest(geofenceList)
                        geofencingClient.addGeofences(outerEnvelopeRequest, createPendingIntent()).addOnCompleteListener(
                            AddGeofencesListener(geofenceList, outerEnvelopeCallBack)
                        )
                    } else {
                        Timber.e("Remove all geofences failed " + task.exception)
                        callBack.onError(task.exception)
                    }
                }
            }
        }

        val geofenceModels = ArrayList(geofences!!.map {
            GeofenceModel(it.geofenceId, it.latitude, it.longitude, it.radius)
        })

        // The save runs on an IO thread and reports on the main thread. Completion and error both
        // lead to the same callback, and onNext carries nothing.
        Observable.create(SaveGeofencesOnSubscribe(geofenceModels))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Void?> {
                override fun onCompleted() {
                    saveGeofencesToDbCallBack.onComplete()
                }

                override fun onError(e: Throwable) {
                    Timber.e("Failed to save geofences to DB $e")
                    saveGeofencesToDbCallBack.onComplete()
                }

                override fun onNext(aVoid: Void?) {}
            })
    }

    /**
     * Clears the monitored store only after the client confirms removal. On failure the store
     * still lists the old ids and the error goes to the caller.
     */
    fun stopMonitoring(callBack: CallBack) {
        Timber.d("Stop monitoring all geofences")
        geofencingClient.removeGeofences(createPendingIntent()).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val editor = monitoredStore.preferences!!.edit()
                editor.clear()
                editor.apply()
                callBack.onSuccess()
            } else {
                callBack.onError(task.exception)
            }
        }
    }

    /**
     * Reads its limits from preferences, defaulting to 15000 and 20. It uses the shared list if
     * one is loaded, or else builds one from the database rows on an IO thread. An error while
     * loading goes to the second Action1 and is wrapped in an Exception if needed.
     */
    fun startMonitoring(lat: Double, lng: Double, callBack: CallBack?) {
        val maxInnerRadius =
            java.lang.Double.longBitsToDouble(SharedPreferencesHelper.getPreferences().getLong(
                "KEY_GEOFENCE_MAX_INNER_RADIUS",
                java.lang.Double.doubleToLongBits(15000.0)
            ))
        val maxToSet = SharedPreferencesHelper.getPreferences().getInt(
            "KEY_GEOFENCE_MAX_TO_SET",
            20
        )
        // Snapshot of the shared list, so the null check and the choice of source use one value.
        val cachedGeofences = geofences
        val observable: Observable<MutableList<Geofence>>
        if (cachedGeofences == null) {
            observable = Observable.fromCallable<MutableList<Geofence>> {
                val list: MutableList<Geofence> = ArrayList()
                val geofenceModels = RewardsDatabase.rewardsDatabase.geofenceDao().getAllGeofences()

                // An empty or null result from the DAO gives an empty list, which leads to an
                // inner envelope with the full maxInnerRadius.
                if (!ArrayHelper.isNullOrEmpty(geofenceModels)) {
                    for (geofenceModel in geofenceModels) {
                        list.add(Geofence(geofenceModel))
                    }
                }
                list
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        } else {
            observable = Observable.just(cachedGeofences)
        }
        observable.subscribe(object : Action1<MutableList<Geofence>> {
            override fun call(list: MutableList<Geofence>) {
                // Stores the loaded list back into the shared field and then sorts it in place
                // with a comparator anchored at (lat, lng).
                geofences = list
                val geofenceDistanceComparator =
                    GeofenceDistanceComparator()
                geofenceDistanceComparator.referenceLatitude = lat
                geofenceDistanceComparator.referenceLongitude = lng

                list.sortWith(geofenceDistanceComparator)

                val geofenceList: MutableList<Geofence> = ArrayList()

                // Walks the sorted list and keeps entries closer than maxInnerRadius, stopping
                // once maxToSet are kept. For example, with maxToSet 20 and 30 entries in range,
                // only the first 20 in sorted order are kept.
                for (geofence in list) {
                    if (MathUtils.distance(
                            lat,
                            lng,
                            geofence.latitude,
                            geofence.longitude
                        ) < maxInnerRadius
                    ) {
                        geofenceList.add(geofence)

                        if (geofenceList.size >= maxToSet) {
                            break
                        }
                    }
                }

                // If the cap was not reached, the envelope spans the full maxInnerRadius. If it
                // was reached, the envelope reaches only the last kept geofence. For example, with
                // 20 kept and the last 9000 away, the radius is 9000 before scaling.
                val innerEnvelopeRadius =
                    if (geofenceList.size != maxToSet) maxInnerRadius else MathUtils.distance(
                        lat,
                        lng,
                        geofenceList[geofenceList.size - 1].latitude,
                        geofenceList[geofenceList.size - 1].longitude
                    )
                // Scaled by the resize factor with a floor of 200. For example, 9000 × 0.8 = 7200,
                // 15000 × 0.8 = 12000, and 100 × 0.8 = 80 is raised to 200.
                val resizedInnerEnvelopeRadius: Double = Math.max(
                    200.0,
                    java.lang.Double.longBitsToDouble(
                        SharedPreferencesHelper.getPreferences().getLong(
                            "KEY_GEOFENCE_ENVELOPE_RESIZE_FACTOR",
                            java.lang.Double.doubleToLongBits(0.8)
                        )
                    ) * innerEnvelopeRadius
                )
                // Saves the radius actually registered for the inner envelope under its own key.
                SharedPreferencesHelper.getPreferences().edit().putLong(
                    "KEY_GEOFENCE_INNER_ENVELOPE_RADIUS",
                    java.lang.Double.doubleToRawLongBits(resizedInnerEnvelopeRadius)
                ).apply()
                // The inner envelope joins the selection, so it goes through the same diff and
                // store as the other geofences and is watched for exit.
                geofenceList.add(
                    Geofence(
                        "envelope:inner",
                        lat,
                        lng,
                        resizedInnerEnvelopeRadius
                    )
                )

                // Runs once the diff has been applied and forwards the result to the caller.
                val innerEnvelopeCallBack: CallBack = object : CallBack {
                    override fun onSuccess() {
                        Timber.d("Inner envelope updated, radius $resizedInnerEnvelopeRadius")
                        callBack!!.onSuccess()
                    }

                    override fun onError(e: Exception?) {
                        callBack!!.onError(e)
                    }
                }

                Timber.d("set Geofences")
                val monitoredGeofences: MutableList<Geofence> =
                    ArrayList()
                val preferences = monitoredStore.preferences!!

                // Rebuilds the set of registered geofences from the store. The outer envelope is
                // skipped because it never appears in the selection, and including it would mark
                // it for removal. An entry that fails to parse becomes an empty object, so the opt
                // fallbacks fill its fields.
                for (key in preferences.all.keys) {
                    if ("envelope:outer" == key) {
                        continue
                    }

                    val jsonString = preferences.getString(key, "")
                    val jsonObject: JSONObject = try {
                        JSONObject(jsonString)
                    } catch (e: JSONException) {
                        JSONObject()
                    }

                    monitoredGeofences.add(
                        Geofence(
                            jsonObject.optString("geofenceId"),
                            jsonObject.optDouble("lat", 0.0),
                            jsonObject.optDouble("lng", 0.0),
                            jsonObject.optDouble("radius", 0.0)
                        )
                    )
                }

                // Uses Geofence equality for a two-way diff. toRemove holds stored entries not in
                // the selection, and geofenceList is left with selected entries not yet stored.
                // For example, stored {A, B} and selected {B, C} remove A and add C.
                val toRemove: MutableList<Geofence> = ArrayList(monitoredGeofences)
                toRemove.removeAll(geofenceList)
                val idsToRemove = ArrayList<String>()

                for (geofence in toRemove) {
                    idsToRemove.add(geofence.geofenceId)
                }

                geofenceList.removeAll(monitoredGeofences)

                if (!toRemove.isEmpty() && !geofenceList.isEmpty()) {
                    // continueWithTask runs whether or not the removal succeeded, so the add is
                    // attempted either way; the store drops the removed ids only if the removal
                    // succeeded. Success and failure are reported from the add.
                    geofencingClient.removeGeofences(idsToRemove).continueWithTask { task ->
                        if (task.isSuccessful) {
                            Timber.d("${idsToRemove.size} geofences removed")
                            val editor = monitoredStore.preferences!!.edit()
                            for (id in idsToRemove) {
                                editor.remove(id)
                            }
                            editor.apply()
                        }

                        // The request holds only the new geofences. The store is updated only in
                        // the success listener, so a failed add leaves it untouched.
                        val geofenceRequest = buildGeofencingRequest(geofenceList)
                        geofencingClient.addGeofences(geofenceRequest, createPendingIntent())
                    }.addOnSuccessListener { _ ->
                        Timber.d("${geofenceList.size} geofences added")
                        // Writes only the newly added geofences. The entries kept from earlier
                        // were already stored, and the removed ids were dropped above.
                        GeofenceMonitoredStore.saveGeofences(
                            monitoredStore,
                            geofenceList
                        )
                        innerEnvelopeCallBack.onSuccess()
                    }.addOnFailureListener { e: Exception ->
                        innerEnvelopeCallBack.onError(
                            e
                        )
                    }
                } else if (!toRemove.isEmpty()) {
                    if (idsToRemove.isEmpty()) {
                        innerEnvelopeCallBack.onSuccess()
                    }

                    // Removal only. On success the caller is told, and then the removed ids are
                    // deleted from the store.
                    geofencingClient.removeGeofences(idsToRemove)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Timber.d("${idsToRemove.size} geofences removed")
                                innerEnvelopeCallBack.onSuccess()
                                val editor = monitoredStore.preferences!!.edit()
                                for (id in idsToRemove) {
                                    editor.remove(id)
                                }
                                editor.apply()
                            } else {
                                innerEnvelopeCallBack.onError(task.exception)
                            }
                        }
                } else if (!geofenceList.isEmpty()) {
                    // Addition only. AddGeofencesListener records the added geofences in the store
                    // before reporting success.
                    val geofenceRequest =
                        buildGeofencingRequest(geofenceList)
                    geofencingClient.addGeofences(geofenceRequest, createPendingIntent())
                        .addOnCompleteListener(AddGeofencesListener(geofenceList, innerEnvelopeCallBack))
                } else {
                    // Neither set differs, so nothing is registered or removed.
                    innerEnvelopeCallBack.onSuccess()
                }
            }
        }, Action1<Throwable> { e -> callBack?.onError(e as? Exception ?: Exception(e)) })
    }

    /**
     * Its preferences are assigned in GeofenceSetter's init. Every method here force-unwraps them,
     * so they must be set before use.
     */
    class GeofenceMonitoredStore {
        var preferences: SharedPreferences? = null

        companion object {
            /**
             * Keys are geofence ids, so saving an id again overwrites its entry. The JSON field
             * names match those startMonitoring reads back. All puts go into one edit, applied
             * once at the end.
             */
            fun saveGeofences(
                store: GeofenceMonitoredStore,
                geofences: List<Geofence?>
            ) {
                val editor = store.preferences!!.edit()
                for (geofence in geofences) {
                    val key = geofence!!.geofenceId
                    val value: String = try {
                        JSONObject().put("geofenceId", geofence.geofenceId)
                            .put("lat", geofence.latitude).put("lng", geofence.longitude)
                            .put("radius", geofence.radius).toString()
                    } catch (e: JSONException) {
                        // On a JSON failure the error is logged and the fallback value is still
                        // stored under the id, so the id stays in the store.
                        Timber.e("Error converting geofence to JSON")
                        ""
                    }
                    editor.putString(key, value)
                }
                editor.apply()
            }
        }
    }

    /**
     * Each registration path ends by calling exactly one of these methods.
     */
    interface CallBack {
        fun onSuccess()
        fun onError(e: Exception?)
    }

    interface SaveGeofencesToDbCallBack {
        fun onComplete()
    }

    /**
     * An inner class so that it can reach the enclosing monitoredStore. The store is updated only
     * when the add succeeds, and always before the callback runs, so a chained startMonitoring
     * reads the updated store.
     */
    private inner class AddGeofencesListener(
        private val geofences: List<Geofence>,
        private val callBack: CallBack
    ) : OnCompleteListener<Void?> {
        override fun onComplete(task: Task<Void?>) {
            if (task.isSuccessful) {
                Timber.d("${geofences.size} geofences added")
                GeofenceMonitoredStore.saveGeofences(
                    monitoredStore,
                    geofences
                )
                callBack.onSuccess()
            } else {
                // The exception is concatenated into the string passed to String.format, so any
                // percent sign in its message is read as a format specifier.
                Timber.e(String.format("Failed to add geofences " + task.exception))
                callBack.onError(task.exception)
            }
        }
    }
}
