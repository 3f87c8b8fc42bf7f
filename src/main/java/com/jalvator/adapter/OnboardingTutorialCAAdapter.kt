/*
 * Supplies the pages of a tutorial pager, inflating one view per text entry and pairing it with
 * the image at the same position. The first page uses welcome-slide image dimensions and may take
 * its text from the onboarding data. Later pages use cashback dimensions and the supplied text.
 * Each created view is added to the container and returned as its own page key, which is why
 * isViewFromObject compares the view to that key and destroyItem removes it.
 */
package com.jalvator.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.api.responses.OnboardingData
import com.jalvator.feature.legacyDesign.LegacyColorsConfig

/**
 * tutorialViewPagerImage needs at least as many entries as tutorialViewPagerText, because the page
 * count comes from the text array but images are indexed by the same position.
 */
class OnboardingTutorialCAAdapter(val onboardingData: OnboardingData?, val tutorialViewPagerImage: Array<Int>, val tutorialViewPagerText: Array<String>) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return tutorialViewPagerText.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val layout = inflater.inflate(R.layout.view_tutorial_first, container, false)!!

        val imageView = layout.findViewById<ImageView>(R.id.tutorialImageView)
        if (position == 0) {
            imageView.layoutParams.height = JalvatorApp.instance.resources.getDimensionPixelSize(R.dimen.tutorial_welcome_slide_height)
            imageView.layoutParams.width = JalvatorApp.instance.resources.getDimensionPixelSize(R.dimen.tutorial_welcome_slide_width)
        } else {
            imageView.layoutParams.height = JalvatorApp.instance.resources.getDimensionPixelSize(R.dimen.tutorial_cashback_height)
            imageView.layoutParams.width = JalvatorApp.instance.resources.getDimensionPixelSize(R.dimen.tutorial_cashback_width)
        }

        imageView.setImageDrawable(ContextCompat.getDrawable(JalvatorApp.instance, tutorialViewPagerImage[position]))
        val text = layout.findViewById<TextView>(R.id.tutorialTextView)
        LegacyColorsConfig.forView(text)
        when {
            position == 0 && onboardingData != null -> {
                // An explicit false from shouldShowTitle clears the text even when a title exists.
                // With true or null, a non-empty title wins, and an empty title falls back to
                // tutorialViewPagerText[0].
                text.text = when {
                    onboardingData.shouldShowTitle() == false -> null
                    !TextUtils.isEmpty(onboardingData.getTitle()) -> onboardingData.getTitle()
                    else -> tutorialViewPagerText[position]
                }
            }
            else -> text.text = tutorialViewPagerText[position]
        }

        // Tags the page with its position as a string, so the third page carries "2".
        layout.tag = position.toString()
        container.addView(layout)
        return layout
    }

}
