/*
 * Builds a user-facing error from an error code, an optional server message and an error type. The
 * constructor resolves a title string from the type through getTypeTitleResId. It then calls
 * loadMessages, which maps the code to reason and suggestion strings and joins them into a
 * description. All strings come from the Resources of the Usc singleton's context, so that
 * instance must hold a context before any UscError is created. The raw server message is kept
 * apart and only appears in toString.
 */
package com.jalvator.usc.data;

import android.content.res.Resources;
import android.text.TextUtils;

import com.jalvator.usc.R;
import com.jalvator.usc.Usc;

public class UscError {
    /**
     * Selects which reason and suggestion strings loadMessages resolves.
     */
    private UscErrorCode code;

    // This is what the server gives us. Usually do to show developers more info.
    private String message;

    /**
     * Selects the title through getTypeTitleResId.
     */
    private UscErrorType type;

    /**
     * Resolved once in the constructor and not updated afterwards.
     */
    private String title;

    // Client message explaining why the error occurred.
    private String reason;

    // Client message explaining what the user can do about the error.
    private String suggestion;

    // A combination of reason and suggestion.
    private String description;

    /**
     * With UNKNOWN and no server message, reason becomes the default unknown text and there is no
     * suggestion, so description equals that reason.
     */
    public UscError(UscErrorType type) {
        this(UscErrorCode.UNKNOWN, null, type);
    }

    public UscError(UscErrorCode errorCode, String message, UscErrorType type) {
        // The Usc singleton's context must already be set here, or the lookup fails before any
        // field is filled.
        Resources r = Usc.getInstance().getContext().getResources();
        this.code = errorCode;
        this.message = message;
        this.type = type;
        this.title = r.getString(getTypeTitleResId(type));

        // Fetch user-friendly messages to make the error a little more palatable to the user.
        loadMessages(errorCode, message);
    }

    /**
     * Loads up all the messages associated with this object.
     * @param errorCode - The error code associated with this object.
     * @param serverMessage - The error message that the server sent us.
     */
    private void loadMessages(UscErrorCode errorCode, String serverMessage) {
        Resources r = Usc.getInstance().getContext().getResources();
        // 0 means no string was chosen; the > 0 checks after the switch skip the lookup in that
        // case.
        int reasonResId = 0;
        int suggestionResId = 0;
        // Switching on a null errorCode throws a NullPointerException, as any Java enum switch
        // does.
        switch (errorCode) {
            case UNKNOWN:
                // A non-empty server message is formatted straight into the reason, for example
                // "timeout" is inserted into usc_error_reason_unknown, and reasonResId stays 0.
                if (!TextUtils.isEmpty(serverMessage)) {
                    reason = r.getString(R.string.usc_error_reason_unknown, serverMessage);
                } else {
                    reasonResId = R.string.usc_error_reason_unknown_default;
                }
                break;
            case LOCAL_OPERATION_CANCELED:
                reasonResId = R.string.usc_error_reason_op_canceled;
                break;
            case LOCAL_OPERATION_PRECONDITION_FAILURE:
                reasonResId = R.string.usc_error_reason_op_precondition_failure;
                break;
            // Codes that set both ids, such as this one, get a description made of reason and
            // suggestion.
            case SERVER_ERROR:
                reasonResId = R.string.usc_error_reason_server_error;
                suggestionResId = R.string.usc_error_suggestion_server_error;
                break;
            case USC_DISABLED:
                reasonResId = R.string.usc_error_reason_usc_disabled;
                break;
            case API_METHOD_NOT_FOUND:
                reasonResId = R.string.usc_error_reason_method_not_found;
                break;
            case INVALID_SERVER_APP_STATE:
                reasonResId = R.string.usc_error_reason_invalid_server_state;
                suggestionResId = R.string.usc_error_suggestion_invalid_server_state;
                break;
            case BILLING_ADDRESS_NOT_FOUND:
                reasonResId = R.string.usc_error_reason_billing_addy_not_found;
                suggestionResId = R.string.usc_error_suggestion_billing_addy_not_found;
                break;
            case SHIPPING_ADDRESS_NOT_FOUND:
                reasonResId = R.string.usc_error_reason_shipping_addy_not_found;
                suggestionResId = R.string.usc_error_suggestion_shipping_addy_not_found;
                break;
            case INVALID_JOB_ID:
                reasonResId = R.string.usc_error_reason_invalid_job_id;
                break;
            case RATE_LIMIT_EXCEEDED:
                reasonResId = R.string.usc_error_reason_rate_limit;
                suggestionResId = R.string.usc_error_suggestion_rate_limit;
                break;
            case CASHBACK_CANNOT_BE_ENABLED:
                reasonResId = R.string.usc_error_reason_cb_cant_be_enabled;
                break;
            case MERCHANT_SITE_OFFLINE:
                reasonResId = R.string.usc_error_reason_merchant_offline;
                break;
            case DEBUG_ERROR:
                reasonResId = R.string.usc_error_reason_debug_error;
                suggestionResId = R.string.usc_error_suggestion_debug_error;
                break;
            case RECIPE_ERROR:
                reasonResId = R.string.usc_error_reason_recipe_error;
                suggestionResId = R.string.usc_error_suggestion_recipe_error;
                break;
            // The server message is always formatted into the reason here, whether or not it is
            // empty, and no suggestion is set.
            case USER_ERROR:
                reason = r.getString(R.string.usc_error_reason_user_error, serverMessage);
                break;
        }

        // Only codes that chose an id resolve here; a reason already formatted above is kept
        // because reasonResId is still 0.
        if (reasonResId > 0) {
            reason = r.getString(reasonResId);
        }

        if (suggestionResId > 0) {
            suggestion = r.getString(suggestionResId);
        }

        // Both parts non-empty gives "reason suggestion" joined by one space, for example
        // SERVER_ERROR; only one part gives that part, for example USC_DISABLED gives its reason;
        // neither leaves description null.
        if (!(TextUtils.isEmpty(reason) || TextUtils.isEmpty(suggestion))) {
            description = String.format("%s %s", reason, suggestion);
        } else if (!TextUtils.isEmpty(reason)) {
            description = reason;
        } else if (!TextUtils.isEmpty(suggestion)) {
            description = suggestion;
        }
    }

    /**
     * Both device errors share the authentication title; UNKNOWN and any type without its own case
     * fall through to the unknown title.
     */
    public int getTypeTitleResId(final UscErrorType type) {
        switch (type) {
            case FATAL_CANNOT_LOAD_SHIPPING_ADDRESSES:
                return R.string.usc_error_type_fatal_cant_load_shipping_addys;
            case FATAL_CANNOT_LOAD_CREDIT_CARDS:
                return R.string.usc_error_type_fatal_cant_load_credit_cards;
            case DEVICE_PROVISIONING_FAILED:
            case DEVICE_TOKEN_NOT_AUTHORIZED:
                return R.string.usc_error_authentication_error;
            case MEMBER_AUTH_MISSING_PARAMETERS:
                return R.string.usc_error_authentication_member_missing_parameters;
            case UNKNOWN:
            default:
                return R.string.usc_error_type_unknown;
        }
    }

    public UscErrorType getType() {
        return type;
    }

    /**
     * Reason and suggestion are not printed separately; they appear only through description.
     */
    @Override
    public String toString() {
        return "UscError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
