/*
 * Starts the barcode scanning activity, either from a menu item or by direct call, only when the
 * tenant supports the scanner. startScanner and isScanResultOk share request code 220, which is
 * how the result is recognized.
 */
package com.jalvator.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.MenuItem;

import com.jalvator.R;
import com.jalvator.activity.ScanningActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.fragment.JalvatorFragment;

public final class ScannerManager {

    /**
     * Returns true when the scan item is consumed, even if camera permission is not yet granted
     * and the scanner does not start. Returns false when the tenant lacks scanner support, the
     * item is a different one, or the fragment has no activity.
     */
    public static boolean handleScanMenuItem(MenuItem menuItem, JalvatorFragment currentNavItemFragment, int tab) {
        if (TenantManager.getInstance().supportsBarcodeScanner()) {
            int id = menuItem.getItemId();
            if (id == R.id.menuitem_scan) {
                FragmentActivity activity = currentNavItemFragment.getActivity();
                if (activity != null) {
                    if (PermissionHelper.checkPermission(activity, Manifest.permission.CAMERA, StringHelper.getString(R.string.permission_explanation_barcode_scanner))) {
                        ScannerManager.startScanner(activity, tab);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public static void startScanner(@Nullable Activity activity, int fragmentId) {
        if (TenantManager.getInstance().supportsBarcodeScanner() && activity != null) {
            Intent intent = new Intent(activity, ScanningActivity.class);
            // The caller's fragment id travels with the intent as the source extra.
            intent.putExtra("source", fragmentId);
            activity.startActivityForResult(intent, 220);
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay);
        }
    }

    public static boolean isScanResultOk(int requestCode, int resultCode, @Nullable Intent data) {
        // Requires the request code used in startScanner, RESULT_OK and non-null data.
        return requestCode == 220
            && resultCode == Activity.RESULT_OK
            && data != null;
    }
}
