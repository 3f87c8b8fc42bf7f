/*
 * Implements InterferenceTrackingManagerHelper with an empty class body and adds no members.
 */
package com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.bridge

import com.valvilio.rewardsbrowser.bridge.InterferenceTrackingManagerHelper

class InterferenceTrackingManagerBridge : InterferenceTrackingManagerHelper
