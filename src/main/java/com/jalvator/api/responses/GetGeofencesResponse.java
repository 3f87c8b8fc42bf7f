/*
 * Carries the geofence list and the tuning values that come with it, each read by Gson from the
 * JSON key named in its annotation. Every field is a boxed type, so a key missing from the
 * response leaves that field null. Callers must null-check before unboxing or using any value.
 * Each getter returns its field as held, with no defaults applied.
 */
package com.jalvator.api.responses;

import com.jalvator.api.model.Geofence;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetGeofencesResponse
{
    /**
     * Null unless the response sends this key; unboxing it straight into an int would throw
     * NullPointerException.
     */
    @SerializedName("androidDwellPeriodThresholdSec")
    private Integer mDwellPeriodThresholdSec;

    @SerializedName("envelopeResizeFactor")
    private Double mEnvelopeResizeFactor;

    /**
     * Returned by getGeofences as the same list instance, so a caller that edits it changes this
     * response's data.
     */
    @SerializedName("geofences")
    private List<Geofence> mGeofences;

    /**
     * The two flags are Boolean, not boolean, so "not sent" (null) stays distinct from false.
     */
    @SerializedName("androidGoAsyncForDwell")
    private Boolean mGoAsyncForDwell;

    @SerializedName("androidGoAsyncForInnerEnvelopeExit")
    private Boolean mGoAsyncForInnerEnvelopeExit;

    @SerializedName("androidLocationRequestTimeoutSec")
    private Integer mLocationRequestTimeoutSec;

    @SerializedName("maxAcceptableEnvelopeExitRecencySec")
    private Integer mMaxAcceptableEnvelopeExitRecencySec;

    @SerializedName("maxEnvelopeRadius")
    private Double mMaxEnvelopeRadius;

    /**
     * An upper bound sent by the server; nothing here checks it against the size of the geofence
     * list.
     */
    @SerializedName("androidMaxGeofencesToSet")
    private Integer mMaxGeofencesToSet;

    @SerializedName("maxInnerEnvelopeRadius")
    private Double mMaxInnerEnvelopeRadius;

    @SerializedName("minAcceptableEnvelopeExitAccuracy")
    private Double mMinAcceptableEnvelopeExitAccuracy;

    @SerializedName("androidNotificationResponsivenessMs")
    private Integer mNotificationResponsivenessMs;

    public Integer getDwellPeriodThresholdSec()
    {
        return mDwellPeriodThresholdSec;
    }

    public Double getEnvelopeResizeFactor()
    {
        return mEnvelopeResizeFactor;
    }

    public List<Geofence> getGeofences()
    {
        return mGeofences;
    }

    public Boolean getGoAsyncForDwell()
    {
        return mGoAsyncForDwell;
    }

    public Boolean getGoAsyncForInnerEnvelopeExit()
    {
        return mGoAsyncForInnerEnvelopeExit;
    }

    public Integer getLocationRequestTimeoutSec()
    {
        return mLocationRequestTimeoutSec;
    }

    public Integer getMaxAcceptableEnvelopeExitRecencySec()
    {
        return mMaxAcceptableEnvelopeExitRecencySec;
    }

    public Double getMaxEnvelopeRadius()
    {
        return mMaxEnvelopeRadius;
    }

    public Integer getMaxGeofencesToSet()
    {
        return mMaxGeofencesToSet;
    }

    public Double getMaxInnerEnvelopeRadius()
    {
        return mMaxInnerEnvelopeRadius;
    }

    public Double getMinAcceptableEnvelopeExitAccuracy()
    {
        return mMinAcceptableEnvelopeExitAccuracy;
    }

    public Integer getNotificationResponsivenessMs()
    {
        return mNotificationResponsivenessMs;
    }
}
