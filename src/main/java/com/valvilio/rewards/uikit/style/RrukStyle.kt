/*
 * Names each text style of the ui kit by three values: a size resource, a bold flag and a colour
 * resource. RrukLabelView.setStyle reads these to style its text.
 */
package com.valvilio.rewards.uikit.style

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.jalvator.R

/**
 * The Radiant text styles: size, weight and colour token of each.
 */
object RrukStyle {

    /**
     * Both textSize and textColor are resource ids, not values, and DesignTokenHelper turns them
     * into pixels and ARGB.
     */
    enum class Style(@DimenRes val textSize: Int, val bold: Boolean, @ColorRes val textColor: Int) {
        STYLE_H1(R.dimen.rruk_text_size_h1, true, R.color.radiantColorTextPrimary),
        STYLE_H2(R.dimen.rruk_text_size_h2, true, R.color.radiantColorTextPrimary),
        STYLE_H3(R.dimen.rruk_text_size_h3, true, R.color.radiantColorTextPrimary),
        /**
         * This entry has the same size, weight and colour as STYLE_H3.
         */
        STYLE_BANNER_S(R.dimen.rruk_text_size_h3, true, R.color.radiantColorTextPrimary),
        STYLE_SUBHEADER_SMALL(R.dimen.rruk_text_size_body, true, R.color.radiantColorTextPrimary),
        STYLE_BODY(R.dimen.rruk_text_size_body, false, R.color.radiantColorTextPrimary),
        STYLE_CALLOUT(R.dimen.rruk_text_size_body, true, R.color.radiantColorTextPrimary),
        /**
         * The descriptor and fine-print styles are not bold and use smaller sizes with the
         * secondary or tertiary text colour.
         */
        STYLE_DESCRIPTOR_S(R.dimen.rruk_text_size_small, false, R.color.radiantColorTextSecondary),
        STYLE_DESCRIPTOR_XS(R.dimen.rruk_text_size_xsmall, false, R.color.radiantColorTextSecondary),
        STYLE_FINE_PRINT(R.dimen.rruk_text_size_xsmall, false, R.color.radiantColorTextTertiary),
        STYLE_BUTTON_LINK(R.dimen.rruk_text_size_body, true, R.color.radiantColorTextAction),
        STYLE_CASHBACK(R.dimen.rruk_text_size_body, true, R.color.radiantColorTextCashback),
        /**
         * This entry has the same values as STYLE_CASHBACK; STYLE_TAG_SMALL differs from it only
         * in its smaller size.
         */
        STYLE_TAG_LARGE(R.dimen.rruk_text_size_body, true, R.color.radiantColorTextCashback),
        STYLE_TAG_SMALL(R.dimen.rruk_text_size_small, true, R.color.radiantColorTextCashback),
    }
}
