package com.jalvator.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intent that shares a referral on a channel: 1 text message, 2 email, 3 Facebook; any
 * other mode (copying the link) shares plain text with whatever app the member picks.
 */
public final class ShareIntentHelper {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private ShareIntentHelper() {
    }

    public static Intent createShareIntent(int mode, Activity activity, String subject, String message) {
        Intent intent;
        switch (mode) {
            case 1:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", message);
                break;
            case 2:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                break;
            case 3:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.setPackage(FACEBOOK_PACKAGE);
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    // Without the Facebook app, the member picks where to share.
                    intent.setPackage(null);
                }
                break;
            default:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                break;
        }
        return intent;
    }
}
