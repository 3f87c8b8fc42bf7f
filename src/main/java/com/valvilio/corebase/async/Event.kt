package com.valvilio.corebase.async

/**
 * A value that a LiveData hands out once: the first observer that takes it marks it handled, so
 * a configuration change or a second observer does not act on it again.
 */
open class Event<out T>(val content: T) {

    var hasBeenHandled = false

    /** The content, or null once it has been handled. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}
