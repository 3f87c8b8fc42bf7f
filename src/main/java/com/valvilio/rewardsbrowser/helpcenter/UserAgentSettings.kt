/*
 * Declares a class with no state that overrides equality, hash code and string form.
 */
package com.valvilio.rewardsbrowser.helpcenter

class UserAgentSettings {
    override fun equals(other: Any?) =
        this === other || other is UserAgentSettings && TODO()

    override fun hashCode(): Int = TODO()

    override fun toString(): String = TODO()
}
