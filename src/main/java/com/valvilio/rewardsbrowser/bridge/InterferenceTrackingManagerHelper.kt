/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.valvilio.rewardsbrowser.bridge

interface InterferenceTrackingManagerHelper
