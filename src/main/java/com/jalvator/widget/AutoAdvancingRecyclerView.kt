package com.jalvator.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list that scrolls to its next item by itself every few seconds while it advances (from the last
 * item back to the first). A touch stops it until the next start.
 */
class AutoAdvancingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val advanceHandler = Handler(Looper.getMainLooper())
    private var position = 0
    private val advance = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (count > 1) {
                position = (position + 1) % count
                smoothScrollToPosition(position)
            }
            advanceHandler.postDelayed(this, ADVANCE_MILLIS)
        }
    }
    private var advancing = false

    fun startAutoAdvance() {
        if (!advancing) {
            advancing = true
            val shown = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: NO_POSITION
            if (shown != NO_POSITION) position = shown
            advanceHandler.postDelayed(advance, ADVANCE_MILLIS)
        }
    }

    fun stopAutoAdvance() {
        advancing = false
        advanceHandler.removeCallbacks(advance)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            stopAutoAdvance()
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onDetachedFromWindow() {
        stopAutoAdvance()
        super.onDetachedFromWindow()
    }

    companion object {
        /** How long an item shows before the next one. */
        const val ADVANCE_MILLIS = 4000L
    }
}
