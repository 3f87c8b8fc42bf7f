// Stand-in for the autofill SDK's (com.quatalor, not served) ValidationRule: field checks of the sign-up form.
package com.quatalor.core.validator;

import android.text.TextUtils;
import android.util.Patterns;

public final class ValidationRule {

    private ValidationRule() {
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
