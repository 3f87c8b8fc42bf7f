/*
 * Wraps a progress bar looked up once in findViews and shows or hides it on request; both calls do
 * nothing when the bar was not found.
 */
package com.jalvator.view

import androidx.fragment.app.Fragment
import android.view.View

import com.jalvator.R

class NaverAuthView(fragment: Fragment) : BaseView(fragment, null) {

    private var progressBar: JalvatorCircularProgressBar? = null

    override fun findViews() {
        progressBar = findViewById<JalvatorCircularProgressBar>(R.id.naverAuthProgressBar)
    }

    fun showProgress() {
        progressBar?.let {
            it.visibility = View.VISIBLE
        }
    }

    fun hideProgress() {
        progressBar?.let {
            // INVISIBLE rather than GONE, so the hidden bar keeps its layout space.
            it.visibility = View.INVISIBLE
        }
    }
}
