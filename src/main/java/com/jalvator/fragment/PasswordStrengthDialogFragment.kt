package com.jalvator.fragment

import android.os.Bundle

/**
 * Explains the password-strength meter of the sign-up form: a title and a message with an OK button.
 */
class PasswordStrengthDialogFragment : OkMessageDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(title: String?, message: String?): PasswordStrengthDialogFragment {
            val fragment = PasswordStrengthDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
            }
            return fragment
        }
    }
}
