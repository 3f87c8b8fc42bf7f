/*
 * A banner that offers updated terms and a privacy policy. At construction it inflates its layout
 * into itself and styles the card, title, close button, subtitle and two links from design tokens,
 * setting margins through ConstraintLayout params. Each clickable child gets a
 * TcppBannerClickListener with this banner and a code: 0 for the privacy policy link, 1 for close,
 * 2 for the terms link. acceptTerms starts the acceptance task only when the secure v3 API is
 * supported and modal carries an id; otherwise it posts a failure event, and both paths hide the
 * banner. openWebView opens the in-app web view on the hosting activity.
 */
package com.jalvator.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalvator.R
import com.jalvator.activity.WebviewActivity
import com.jalvator.api.model.TermsPrivacyModel
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.jalvator.task.V3AcceptTermsPrivacyTask
import com.jalvator.util.StringHelper
import com.jalvator.util.extensions.findActivity
import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle
import com.valvilio.rewards.uikit.util.DrawableHelper

class TCPPBannerView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * Supplies the id sent when terms are accepted. If modal or its id is null, acceptTerms posts
     * a failure event instead of starting the task.
     */
    var modal: TermsPrivacyModel? = null

    init {
        // Because the root is non-null, inflate attaches the layout to this view and returns this
        // view, so the children are found through v.
        val v: View = LayoutInflater.from(getContext()).inflate(R.layout.view_tcpp_banner, this)
        // Each requireViewById throws at construction if the layout lacks that id.
        val parentCard = v.requireViewById<CardView>(R.id.tcpp_parent)
        val close = v.requireViewById<ImageButton>(R.id.tcpp_close)
        val title = v.requireViewById<RrukLabelView>(R.id.tcpp_title)
        val subtitle = v.requireViewById<RrukLabelView>(R.id.tcpp_subtitle)
        val pp = v.requireViewById<RrukLabelView>(R.id.tcpp_pp)
        val tc = v.requireViewById<RrukLabelView>(R.id.tcpp_tc)

        // The card background uses the same token as the close button background set further down,
        // so the button blends into the card.
        parentCard.setCardBackgroundColor(
            DesignTokenHelper.getColor(
                parentCard.context,
                R.color.radiantColorPalettePurple_05
            )
        )

        parentCard.radius = DesignTokenHelper.getDimen(
            parentCard.context,
            R.dimen.radiantEffectBorderRadiusUi
        ).toFloat()
        parentCard.elevation = DesignTokenHelper.getDimen(
            parentCard.context,
            R.dimen.radiantEffectDropShadowModalRadius
        ).toFloat()

        // A missing layoutParams throws with this message. The cast on the next line throws if the
        // card's params are not ConstraintLayout params.
        var params = parentCard.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
        // Reassigning the cast result lets the compiler smart-cast params, so margins can be set
        // on it. The same variable is reused for each child below.
        params = params as LayoutParams
        params.marginStart = DesignTokenHelper.getDimen(
            parentCard.context,
            R.dimen.radiantSizePaddingMedium
        )
        params.marginEnd = DesignTokenHelper.getDimen(
            parentCard.context,
            R.dimen.radiantSizePaddingMedium
        )
        params.topMargin = DesignTokenHelper.getDimen(
            parentCard.context,
            R.dimen.radiantSizePaddingMedium
        )
        // Assigning layoutParams back applies the new margins on the next layout pass.
        parentCard.layoutParams = params

        title.setStyle(RrukStyle.Style.STYLE_DESCRIPTOR_S)
        title.setTextColor(
            DesignTokenHelper.getColor(
                title.context,
                R.color.rakuten_black_dark
            )
        )
        title.text = StringHelper.getString(R.string.tcpp_title)
        // The title gets start and top margins only; its end side is left to the layout.
        params = title.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
        params = params as LayoutParams
        params.marginStart = DesignTokenHelper.getDimen(
            title.context,
            R.dimen.radiantSizePaddingMedium
        )
        params.topMargin = DesignTokenHelper.getDimen(
            title.context,
            R.dimen.radiantSizePaddingMedium
        )
        title.layoutParams = params

        // ContextCompat.getDrawable can return null. The tint is applied to what
        // DrawableHelper.copy returns rather than to icon. If that result is null, the tint is
        // skipped and the button is given a null drawable.
        val icon: Drawable? =
            ContextCompat.getDrawable(close.context, R.drawable.rruk_ic_exit)
        val d: Drawable? = DrawableHelper.copy(icon)
        d?.setTint(
            DesignTokenHelper.getColor(
                close.context,
                R.color.radiantColorPaletteGrey_400
            )
        )
        close.setImageDrawable(d)
        close.setBackgroundColor(
            DesignTokenHelper.getColor(
                parentCard.context,
                R.color.radiantColorPalettePurple_05
            )
        )
        params = close.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
        params = params as LayoutParams
        params.marginEnd = DesignTokenHelper.getDimen(
            close.context,
            R.dimen.radiantSizePaddingMedium
        )
        close.layoutParams = params
        // Code 1 marks the close tap for the shared listener.
        close.setOnClickListener(TcppBannerClickListener(this, 1))

        subtitle.setStyle(RrukStyle.Style.STYLE_SUBHEADER_SMALL)
        subtitle.setTextColor(
            DesignTokenHelper.getColor(
                subtitle.context,
                R.color.radiantColorTextPrimary
            )
        )
        subtitle.text = StringHelper.getString(R.string.tcpp_subtitle)
        params = subtitle.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
        params = params as LayoutParams
        // The subtitle uses the extra-extra-small gap, which is tighter than the medium margins
        // used around the title and card.
        params.topMargin = DesignTokenHelper.getDimen(
            subtitle.context,
            R.dimen.radiantSizePaddingXxsmall
        )
        subtitle.layoutParams = params


        // Both links share the link style and violet colour. Only the privacy policy link gets a
        // bottom margin, and only the terms link gets a start margin.
        pp.setStyle(RrukStyle.Style.STYLE_BUTTON_LINK)
        pp.setTextColor(DesignTokenHelper.getColor(pp.context, R.color.rakuten_violet))
        pp.text = StringHelper.getString(R.string.privacy_policy)
        params = pp.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
        params = params as LayoutParams
        params.topMargin = DesignTokenHelper.getDimen(
            pp.context,
            R.dimen.radiantSizePaddingSmall
        )
        params.bottomMargin = DesignTokenHelper.getDimen(
            pp.context,
            R.dimen.radiantSizePaddingXsmall
        )
        pp.layoutParams = params
        // Code 0 marks the privacy policy link.
        pp.setOnClickListener(TcppBannerClickListener(this, 0))

        tc.setStyle(RrukStyle.Style.STYLE_BUTTON_LINK)
        tc.setTextColor(DesignTokenHelper.getColor(tc.context, R.color.rakuten_violet))
        tc.text = StringHelper.getString(R.string.terms_and_conditions)
        params = tc.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
        params = params as LayoutParams
        params.marginStart = DesignTokenHelper.getDimen(
            tc.context,
            R.dimen.radiantSizePaddingMedium
        )
        tc.layoutParams = params
        // Code 2 marks the terms link.
        tc.setOnClickListener(TcppBannerClickListener(this, 2))
    }

    /**
     * For example, with the secure v3 API supported and a modal id present, a
     * V3AcceptTermsPrivacyTask for that id is begun. If the API is unsupported, or modal or its id
     * is null, an AcceptTermsPrivacyFailedEvent is posted on the event bus. The banner is set to
     * GONE in both branches, so it disappears whether or not acceptance was attempted.
     */
    fun acceptTerms() {
        if (SecureApiFeatureConfig.isSecureV3ApiSupported() && modal != null && modal!!.id != null) {
            V3AcceptTermsPrivacyTask(modal!!.id!!).beginAuthenticatedTask()
            setVisibility(GONE)
        } else {
            RxEventBus.post(V3AcceptTermsPrivacyTask.AcceptTermsPrivacyFailedEvent())
            setVisibility(GONE)
        }
    }

    /**
     * Nothing is started when no activity can be found from the view's context. title and url are
     * passed under the extras "title" and "url" exactly as given, nulls included.
     */
    fun openWebView(title: String?, url: String?) {
        val context: Context = getContext()
        val activity: Activity? = context.findActivity()
        if (activity != null) {
            val intent = Intent(activity, WebviewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            activity.startActivity(intent)
            // Called right after startActivity, so the push-left animation applies to that
            // transition.
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }
    }
}
