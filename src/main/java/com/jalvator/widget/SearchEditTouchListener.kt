package com.jalvator.widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * Clears a search bar's text when the member taps the clear mark at the end of its field (the field's end
 * compound drawable); any other touch goes on to the field.
 */
class SearchEditTouchListener(private val editText: EditText, private val searchBar: SearchBar) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val clear = editText.compoundDrawablesRelative[2] ?: return false
        if (event.action == MotionEvent.ACTION_UP &&
            if (editText.layoutDirection == View.LAYOUT_DIRECTION_RTL) event.x <= editText.paddingEnd + clear.bounds.width()
            else event.x >= editText.width - editText.paddingEnd - clear.bounds.width()
        ) {
            searchBar.setSearchBarText("")
            return true
        }
        return false
    }
}
