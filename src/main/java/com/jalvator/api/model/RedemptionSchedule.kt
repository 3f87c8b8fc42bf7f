/*
 * Gson model of the weekdays on which redemption is allowed, with each field read from a lowercase
 * day-name key. All fields are nullable Booleans, so an absent day stays null rather than false.
 */
package com.jalvator.api.model

import com.google.gson.annotations.SerializedName

data class RedemptionSchedule(
    @SerializedName("monday")
    var canRedeemMonday: Boolean?,
    @SerializedName("tuesday")
    var canRedeemTuesday: Boolean?,
    @SerializedName("wednesday")
    var canRedeemWednesday: Boolean?,
    @SerializedName("thursday")
    var canRedeemThursday: Boolean?,
    @SerializedName("friday")
    var canRedeemFriday: Boolean?,
    @SerializedName("saturday")
    var canRedeemSaturday: Boolean?,
    @SerializedName("sunday")
    var canRedeemSunday: Boolean?
)
