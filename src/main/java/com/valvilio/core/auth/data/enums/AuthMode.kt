/*
 * Lists the ways an authentication flow can start, with helpers that group modes by provider and
 * by sign-up versus login, and makes the enum Parcelable by writing only its constant name.
 */
package com.valvilio.core.auth.data.enums

import android.os.Parcel
import android.os.Parcelable

enum class AuthMode: Parcelable {

    NONE,
    AUTO_LOGIN,
    LOGIN,
    SIGNUP,
    FACEBOOK_SIGNUP,
    FACEBOOK_LOGIN,
    GOOGLE_SIGNUP,
    GOOGLE_LOGIN,
    APPLE_SIGNUP,
    APPLE_LOGIN;

    fun isFacebook() = this == FACEBOOK_SIGNUP || this == FACEBOOK_LOGIN

    fun isGoogle() = this == GOOGLE_SIGNUP || this == GOOGLE_LOGIN

    fun isApple() = this == APPLE_SIGNUP || this == APPLE_LOGIN

    fun isSignup() = this == SIGNUP || this == FACEBOOK_SIGNUP || this == GOOGLE_SIGNUP || this == APPLE_SIGNUP

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR: Parcelable.Creator<AuthMode> {
        override fun createFromParcel(parcel: Parcel): AuthMode {
            // Rebuilds the constant by name: a null string throws at the !!, and a name that
            // matches no constant throws from valueOf.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AuthMode?> {
            return arrayOfNulls(size)
        }

    }
}
