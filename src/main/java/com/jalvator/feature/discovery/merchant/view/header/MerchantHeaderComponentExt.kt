/*
 * Extension helpers for the merchant header views. One edits a ConstraintLayout's constraints in
 * place through a copied ConstraintSet. The other two show a view only when a non-empty string is
 * given, and hide it otherwise.
 */
package com.jalvator.feature.discovery.merchant.view.header

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet


import com.valvilio.rewards.uikit.RrukButtonView
import com.valvilio.rewards.uikit.brandmark.RrukBrandMarkFlatWithBorder
import com.valvilio.rewards.uikit.util.loadWithGlide

/**
 * It clones the layout's current constraints first, so the block only has to state its changes
 * before applyTo writes the full set back.
 */
internal fun ConstraintLayout.updateConstraints(block: ConstraintSet.() -> Unit) {
    ConstraintSet().apply {
        clone(this@updateConstraints)
        block()
        applyTo(this@updateConstraints)
    }
}

/**
 * A null or empty text sets the button to GONE and leaves its previous text and listener as they
 * were.
 */
internal fun RrukButtonView.bindButton(text: String?, listener: View.OnClickListener?) {
    if (!text.isNullOrEmpty()) {
        visibility = View.VISIBLE
        setText(text)
        setOnClickListener(listener)
    } else {
        visibility = View.GONE
    }
}

/**
 * The content description is set only when the url is non-empty.
 */
internal fun RrukBrandMarkFlatWithBorder.bindBrandLogo(url: String?, contentDescription: String?) {
    if (!url.isNullOrEmpty()) {
        visibility = View.VISIBLE
        brandLogoImage.contentDescription = contentDescription
        brandLogoImage.loadWithGlide(url)
    } else {
        visibility = View.GONE
    }
}
