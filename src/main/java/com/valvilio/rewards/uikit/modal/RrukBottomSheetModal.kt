package com.valvilio.rewards.uikit.modal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvator.R

/**
 * A bottom sheet with a header row (badge and title) over a body that the subclass builds in
 * [getBottomSheetBodyContent]; [setUpViews] runs once the sheet's views exist.
 */
abstract class RrukBottomSheetModal : BottomSheetDialogFragment() {

    abstract fun getBottomSheetBodyContent(context: Context): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rruk_bottom_sheet_modal, container, false)
        view.findViewById<FrameLayout>(R.id.bottomSheetBodyContainer)!!
            .addView(getBottomSheetBodyContent(view.context))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews(view)
    }

    open fun setUpViews(view: View) {
    }
}
