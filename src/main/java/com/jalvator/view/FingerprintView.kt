/*
 * Drives a fingerprint dialog that either unlocks saved credentials or stores new ones after a
 * successful scan. setupViews binds the dialog's views, picks the layout state from whether
 * encrypted credentials are saved, and creates the auth helper with this view as its callback.
 * startListening and stopListening then start and cancel the helper. Help, error, no-hardware and
 * no-enrollment callbacks all end in showHelp, whose tinted message reverts to the default prompt
 * after 1600 ms. Success either decrypts the saved email and password and posts
 * LaunchVerifyTaskEvent, or encrypts the passed ones and saves them.
 */
package com.jalvator.view

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.R
import com.jalvator.activity.AuthActivity
import com.jalvator.api.TenantManager
import com.jalvator.event.DisplayAuthenticationEvent
import com.jalvator.util.DrawableHelper
import com.jalvator.util.RxEventBus
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.TextViewHelper
import com.jalvator.util.fingerprint.FingerPrintAuthHelper
import com.twotoasters.servos.util.otto.BusProvider

class FingerprintView(private val fragment: Fragment, private val bundle: Bundle?) : BaseDialogView<Dialog>(), FingerPrintAuthHelper.FingerPrintAuthCallback {

    /**
     * Restores the idle prompt: plain fingerprint icon, gray message text and the default
     * instruction. It is posted once in setupViews and posted again with a delay by showHelp.
     */
    private val defaultStateRunnable = Runnable {
        iconView?.setImageResource(R.drawable.ic_fingerprint)
        fragment.context?.let { TextViewHelper.tintText(messageView, ContextCompat.getColor(it, R.color.gray_text)) }
        messageView?.text = StringHelper.getString(R.string.settings_fingerprint_text)
    }
    private var titleView: TextView? = null
    private var hintView: TextView? = null
    private var statusView: TextView? = null
    private var messageView: TextView? = null
    private var iconView: ImageView? = null
    private var loginButton: Button? = null
    private var cancelButton: Button? = null
    private var authHelper: FingerPrintAuthHelper? = null
    /**
     * Set true in setupViews when any encrypted credentials are saved. It is never reset here and
     * is passed to authenticate in startListening.
     */
    private var hasStoredEmail: Boolean = false
    /**
     * Filled from the EXTRA_EMAIL and EXTRA_PASSWORD extras, and empty when the bundle or the
     * extra is missing.
     */
    private var email: String = ""
    private var password: String = ""

    companion object {}

    override fun setupViews() {
        super.setupViews()
        // Binding happens only while a dialog reference exists. Without one no views are bound and
        // authHelper stays null, so the listen calls do nothing.
        dialogReference?.let { reference ->
            val dialog = reference.get() as Dialog
            val credentials = SharedPreferencesHelper.getStoredCredentials()
            if (!credentials.isNullOrEmpty()) {
                hasStoredEmail = true
            }

            email = bundle?.getString("EXTRA_EMAIL") ?: ""
            password = bundle?.getString("EXTRA_PASSWORD") ?: ""

            titleView = dialog.findViewById(R.id.fingerprint_title_tv)
            hintView = dialog.findViewById(R.id.fingerprint_hint_tv)
            statusView = dialog.findViewById(R.id.fingerprint_status_tv)
            messageView = dialog.findViewById(R.id.fingerprint_message_tv)
            iconView = dialog.findViewById(R.id.fingerprint_icon_iv)
            loginButton = dialog.findViewById(R.id.login_with_email_bt)
            cancelButton = dialog.findViewById(R.id.cancel_bt)

            // Queued on messageView rather than run directly, so the default prompt is applied on
            // a later pass of the message queue.
            messageView?.post(defaultStateRunnable)

            // Without saved credentials the email login button is hidden; with them the hint is
            // hidden instead. Each case also gets its own status string.
            if (!hasStoredEmail) {
                loginButton?.visibility = View.GONE
                statusView?.text = StringHelper.getString(R.string.setting_fingerprint_status_on)
            } else {
                statusView?.text = StringHelper.getString(R.string.setting_fingerprint_status_off)
                hintView?.visibility = View.GONE
            }

            loginButton?.setOnClickListener {
                // This event goes through the Otto BusProvider, while the cancel events use
                // RxEventBus, so listeners must subscribe on the matching bus.
                BusProvider.post(DisplayAuthenticationEvent(AuthActivity.AuthMode.LOGIN, 0))
                dismiss()
            }

            cancelButton?.setOnClickListener {
                // Both the cancel button and onCancel post FingerprintCancelledEvent.
                RxEventBus.post(FingerprintCancelledEvent())
                dismiss()
            }

            fragment.context?.let {
                // Created only while the fragment has a context. A null helper makes the
                // authenticate, cancel, encrypt and decrypt calls skip.
                authHelper = FingerPrintAuthHelper.create(it, this)
            }
        }
    }

    override fun onHelp(helpString: CharSequence) = showHelp(helpString)

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onSuccess(cryptoObject: FingerprintManagerCompat.CryptoObject) {
        // The runtime check matches the annotation: below API 23 the whole body is skipped and the
        // dialog stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Drops any pending delayed reset from showHelp, so it cannot overwrite the success
            // icon and text.
            messageView?.removeCallbacks(defaultStateRunnable)

            iconView?.setImageResource(R.drawable.ic_fingerprint_success)
            DrawableHelper.tintView(iconView, TenantManager.getInstance().primaryColor)

            TextViewHelper.tintText(messageView, TenantManager.getInstance().primaryColor)
            messageView?.text = messageView?.context?.getString(R.string.fingerprint_success)

            // login or save credentials successfully
            val savedCredentials = SharedPreferencesHelper.getStoredCredentials()
            if (!savedCredentials.isNullOrEmpty()) {
                val string = authHelper?.decrypt(savedCredentials, cryptoObject)
                val emailPassword = string?.split(" ", limit = 2)
                if (emailPassword?.size == 2) {
                    RxEventBus.post(LaunchVerifyTaskEvent(emailPassword[0], emailPassword[1]))
                }

            } else {
                // Reads the extras from the fragment's arguments rather than the constructor
                // bundle, overwriting the values set in setupViews.
                val arguments = fragment.arguments
                email = arguments?.getString("EXTRA_EMAIL") ?: ""
                password = arguments?.getString("EXTRA_PASSWORD") ?: ""
                if (email.isNotBlank() && password.isNotBlank()) {
                    // Stored as "email password" so the decrypt branch above can split it at the
                    // first space.
                    val stringToEncrypt = StringBuilder().append(email).append(" ").append(password).toString()
                    val encryptedString = authHelper?.encrypt(stringToEncrypt, cryptoObject)
                    SharedPreferencesHelper.saveEncryptedCredentials(encryptedString)
                }
            }

            // Both branches close the dialog, whether or not an event was posted or credentials
            // were saved.
            dismiss()
        }
    }

    override fun onNoHardware() {
        onHelp(StringHelper.getString(R.string.fingerprint_not_supported))
    }

    override fun onNoEnrollment() {
        onHelp(StringHelper.getString(R.string.fingerprint_not_enrolled))
    }

    /**
     * The error code and text are ignored and a generic failure message is shown instead. Nothing
     * is shown while the fragment is detached.
     */
    override fun onError(errorCode: Int, errString: String?) {
        fragment.context?.let {
            onHelp(it.getString(R.string.fingerprint_failure))
        }
    }

    override fun startListening() {
        super.startListening()
        authHelper?.authenticate(hasStoredEmail)
    }

    override fun stopListening() {
        super.stopListening()
        authHelper?.cancel()
    }

    override fun onCancel() {
        RxEventBus.post(FingerprintCancelledEvent())
        super.onCancel()
    }

    private fun showHelp(message: CharSequence) {
        iconView?.setImageResource(R.drawable.ic_fingerprint_error)
        DrawableHelper.tintView(iconView, TenantManager.getInstance().getSecondaryColor())
        messageView?.text = message
        // The message tint is applied only while the fragment has a context, though the icon and
        // text change regardless.
        fragment.context?.let {
            TextViewHelper.tintText(messageView, TenantManager.getInstance().getSecondaryColor())
        }
        // restore the default prompt after a short delay
        messageView?.removeCallbacks(defaultStateRunnable)
        // Removing the pending reset first restarts the timer on each message: help at 0 ms and
        // again at 1000 ms resets the prompt at 2600 ms, not 1600 ms.
        messageView?.postDelayed(defaultStateRunnable, 1600L)
    }
}
