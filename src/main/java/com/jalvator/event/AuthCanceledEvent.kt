/*
 * Marker event with no state, Serializable so it can travel in bundles.
 */
package com.jalvator.event

import java.io.Serializable

class AuthCanceledEvent : Serializable
