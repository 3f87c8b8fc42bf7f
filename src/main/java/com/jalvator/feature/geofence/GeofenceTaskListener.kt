package com.jalvator.feature.geofence

import com.jalvator.task.V3FetchAndSetGeofencesTask
import com.jalvator.task.V3GeofenceDwellTask

/** What the geofence fetch and dwell tasks call when they are done, on every path. */
interface GeofenceTaskListener : V3GeofenceDwellTask.GeofenceDwellTaskCallBack, V3FetchAndSetGeofencesTask.FetchGeofencesTaskCallBack
