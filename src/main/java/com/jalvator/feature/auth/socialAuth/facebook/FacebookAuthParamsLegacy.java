/*
 * A static initializer looks up the sign-up user source string once when the class loads and
 * discards it; FacebookMember is an empty nested type.
 */
package com.jalvator.feature.auth.socialAuth.facebook;

import com.jalvator.R;
import com.jalvator.util.StringHelper;

public class FacebookAuthParamsLegacy
{
    static
    {
        StringHelper.getString(R.string.signup_user_source);
    }

    public static class FacebookMember
    {

    }
}
