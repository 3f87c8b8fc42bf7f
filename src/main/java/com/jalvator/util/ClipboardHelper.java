package com.jalvator.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.jalvator.JalvatorApp;

/** Copies a text (a referral link, a coupon code) to the clipboard under a label. */
public final class ClipboardHelper {

    private ClipboardHelper() {}

    public static void copyToClipboard(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) JalvatorApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && text != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
