/*
 * Location-permission dialog that reuses LocationPermissionDialogFragment with its own layout and
 * picks the description text by Android version.
 */
package com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.location

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jalvator.R

class InStoreDiningLocationDialogFragment : LocationPermissionDialogFragment() {

    override fun getLayoutResourceId() = R.layout.fragment_ee_dialog_location_permission

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On API 30 (VERSION_CODES.R) and newer the ee description is shown, otherwise the
        // background-location text; if the TextView is missing, nothing is set.
        view.findViewById<TextView?>(R.id.descriptionTextViewTextView)
            ?.setText(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) R.string.ee_location_dialog_description
                else R.string.background_location_body
            )
    }

    companion object
}
