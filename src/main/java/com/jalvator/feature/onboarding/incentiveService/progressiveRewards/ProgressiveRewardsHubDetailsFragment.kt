/*
 * Shows the details of one selected rewards-hub item: a title, name, value, image, a button
 * labelled with the terms-and-conditions title, and a bulleted list of rules. onCreateView
 * inflates the layout and caches each view in a lateinit field. onViewCreated then restyles those
 * views with design-token dimensions and colours, and subscribes to the activity-scoped
 * ProgressBarViewModel, whose selectedRewardsHubResponse fills the views each time it emits. Rules
 * become one styled text block built by buildRulesText, in which rules with a url get a
 * RuleClickableSpan that opens a web page. While resumed, the fragment hides the DrawerActivity's
 * bottom navigation, and it shows it again on pause.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import coil.load
import com.jalvator.R
import com.jalvator.activity.DrawerActivity
import com.jalvator.feature.onboarding.response.Rule
import com.jalvator.feature.onboarding.viewModel.ProgressBarViewModel
import com.jalvator.fragment.JalvatorFragment
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle

class ProgressiveRewardsHubDetailsFragment : JalvatorFragment() {

    companion object

    /**
     * Scoped to the hosting activity, so every fragment of that activity using activityViewModels
     * gets this same instance; this fragment only reads from it.
     */
    private val progressBarViewModel: ProgressBarViewModel by activityViewModels()

    private val screenWidth by lazy {
        Resources.getSystem().displayMetrics.widthPixels
    }

    private val imageHeight by lazy {
        val imageWidth = screenWidth - DesignTokenHelper.getDimen(
            requireContext(),
            R.dimen.progressive_rewards_hub_details_imageview_margin_start_end
        ) * 2
        val ratio = 0.75416666667
        (imageWidth / ratio).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, because the returned view is added to the
        // container by the fragment manager.
        val view = inflater.inflate(R.layout.fragment_progressive_rewards_hub_details, container, false)
        toolbarTitleText = view.findViewById(R.id.toolbarTitleTextView)
        toolbarBackButton = view.findViewById(R.id.toolbarBackImageButton)
        starImageView = view.findViewById(R.id.progressiveRewardsHubDetailsStarImageView)
        nameText = view.findViewById(R.id.progressiveRewardsHubDetailsNameText)
        valueText = view.findViewById(R.id.progressiveRewardsHubDetailsValueText)
        imageView = view.findViewById(R.id.progressiveRewardsHubDetailsImageView)

        shopButton = view.findViewById(R.id.progressiveRewardsHubDetailsShopButton)
        titleConstraintLayout =
            view.findViewById(R.id.progressiveRewardsHubDetailsTitleConstraintLayout)
        rulesLinearLayout = view.findViewById(R.id.progressiveRewardsHubDetailsRulesLinearLayout)
        return view
    }

    /**
     * Each of these is assigned in onCreateView and used in onViewCreated and the observer;
     * reading one before onCreateView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbarTitleText: RrukLabelView
    private lateinit var toolbarBackButton: ImageButton
    private lateinit var starImageView: ImageView
    private lateinit var nameText: RrukLabelView
    private lateinit var valueText: RrukLabelView
    private lateinit var imageView: ImageView
    private lateinit var shopButton: Button
    private lateinit var titleConstraintLayout: ConstraintLayout
    private lateinit var rulesLinearLayout: LinearLayout

    override fun onPause() {
        // Restores the bottom navigation that onResume hid, so it is visible again once this
        // screen is no longer in front; the is check also skips a null activity.
        activity.also {
            if (it is DrawerActivity) it.bottomNavigationView?.visibility = View.VISIBLE
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        activity.also {
            // Returns early for any host that is not a DrawerActivity, which includes a null
            // activity.
            if (it !is DrawerActivity) return
            it.bottomNavigationView?.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This cast requires the title container's parent to be a LinearLayout, and each later
        // ConstraintLayout cast requires that view's parent to be a ConstraintLayout; changing
        // those parents in the layout XML makes them throw ClassCastException. Assigning
        // layoutParams back makes the view apply the edited margins.
        titleConstraintLayout.apply {
            (layoutParams as LinearLayout.LayoutParams).also {
                it.marginStart =
                    DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingVenti)
                it.marginEnd = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingVenti)
                it.gravity = Gravity.CENTER
                layoutParams = it
            }

            // The same grande padding token on all four sides, so the text inside the details
            // background is evenly inset.
            setPadding(
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingGrande),
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingGrande),
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingGrande),
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingGrande)
            )

            setBackgroundResource(R.drawable.progressive_rewards_hub_details_bg)
        }

        starImageView.apply {
            (layoutParams as ConstraintLayout.LayoutParams).also {
                it.width = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
                it.height = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
                layoutParams = it
            }
        }

        nameText.apply {

            (layoutParams as ConstraintLayout.LayoutParams).also {
                it.setMarginStart(
                    DesignTokenHelper.getDimen(
                        context,
                        R.dimen.radiantSizePaddingXxsmall
                    )
                )
                layoutParams = it
            }

            setStyle(RrukStyle.Style.STYLE_DESCRIPTOR_XS)
            isAllCaps = true
            setTextColor(DesignTokenHelper.getColor(context, R.color.radiantColorPaletteGrey_400))
        }

        valueText.apply {
            gravity = Gravity.CENTER
            (layoutParams as ConstraintLayout.LayoutParams).also {
                // Separates the value from the name row above it.
                it.topMargin = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingSmall)
                layoutParams = it
            }
            setTextColor(
                DesignTokenHelper.getColor(
                    context, R.color.radiantColorPaletteAlmostBlack
                )
            )
            setStyle(RrukStyle.Style.STYLE_H2)
        }

        imageView.apply {
            (layoutParams as ConstraintLayout.LayoutParams).also {
                it.topMargin = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
                // Uses the same start and end margin token, so the image stays horizontally
                // centred within its margins.
                it.setMarginStart(
                    DesignTokenHelper.getDimen(
                        context,
                        R.dimen.progressive_rewards_hub_details_imageview_margin_start_end
                    )
                )
                it.setMarginEnd(
                    DesignTokenHelper.getDimen(
                        context,
                        R.dimen.progressive_rewards_hub_details_imageview_margin_start_end
                    )
                )
                layoutParams = it
            }
        }

        shopButton.apply {
            (layoutParams as ConstraintLayout.LayoutParams).also {
                it.topMargin =
                    DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
                layoutParams = it
            }
        }

        rulesLinearLayout.apply {
            // This local val shadows the view's layoutParams property, so the edited params are
            // applied with an explicit setLayoutParams call below.
            val layoutParams = (layoutParams as LinearLayout.LayoutParams)
            layoutParams.marginStart = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingVenti)
            layoutParams.marginEnd = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingVenti)
            layoutParams.topMargin = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
            layoutParams.bottomMargin = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)

            this.setLayoutParams(layoutParams)

            setPadding(
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingSmall),
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingSmall),
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingSmall),
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingSmall)
            )

            this.setBackgroundResource(R.drawable.progressive_rewards_hub_item_bg)
        }

        toolbarTitleText.apply {
            (layoutParams as ConstraintLayout.LayoutParams).also {
                it.topMargin = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
                it.bottomMargin = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
                layoutParams = it
            }
            setStyle(RrukStyle.Style.STYLE_DESCRIPTOR_S)
            setTextColor(DesignTokenHelper.getColor(context, R.color.radiantColorPaletteAlmostBlack))
        }

        toolbarBackButton.apply {
            (layoutParams as ConstraintLayout.LayoutParams).also {
                it.marginStart = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingVenti)
                it.width = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingSmall)
                it.height = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
                layoutParams = it
            }
            // A transparent background removes the default button background, leaving only the
            // chevron icon.
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            setImageResource(R.drawable.rruk_ic_chevron_left)
            // MULTIPLY blends the indigo colour with the icon's own pixels; fully transparent
            // areas stay transparent, so only the chevron is tinted.
            setColorFilter(ContextCompat.getColor(context, R.color.rakuten_indigo_dark), PorterDuff.Mode.MULTIPLY)
        }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and a recreated
        // view subscribes again. Each emission overwrites every field with the values from the new
        // item.
        progressBarViewModel.selectedRewardsHubResponse.observe(viewLifecycleOwner) { rewardItem ->
            toolbarTitleText.text = rewardItem.title
            nameText.text = rewardItem.name
            valueText.text = rewardItem.value

            // Coil loads the image asynchronously, so the view may be empty until the request
            // completes.
            imageView.load(rewardItem.image_url)
            shopButton.text = rewardItem.terms_and_conditions_title

            // Clears the previous rules view, so a later emission replaces it instead of stacking
            // a second block below it.
            rulesLinearLayout.removeAllViews()

            val textView = RrukLabelView(requireContext()).apply {
                setStyle(RrukStyle.Style.STYLE_CALLOUT)
                setTextColor(DesignTokenHelper.getColor(context, R.color.radiantColorPaletteGrey_450))
                linksClickable = true
                // LinkMovementMethod passes taps to the ClickableSpan objects in the text; without
                // it, a RuleClickableSpan would never receive onClick.
                movementMethod = LinkMovementMethod.getInstance()
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            // All rules go into this single label rather than into one view per rule.
            textView.text = buildRulesText(rewardItem.rules)

            rulesLinearLayout.addView(textView)
        }

        // The back chevron closes this screen.
        toolbarBackButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Joins every rule into one spannable, with a bullet on each rule; a null list adds nothing,
     * so the label is empty. Example with three rules A, B and C: indices 0 and 1 are below size -
     * 1 (2) and get a newline, and C gets none. The result is three bulleted lines with no
     * trailing empty line.
     */
    private fun buildRulesText(rules: List<Rule>?): SpannableStringBuilder {
        val content = ""
        return SpannableStringBuilder(content).apply {
            rules?.forEachIndexed { index, rule ->
                val newLine = if (index < rules.size - 1) "\n" else ""

                // The bullet covers the whole piece, including its newline, so each rule is its
                // own bulleted paragraph; the small padding token sets the gap between bullet and
                // text.
                SpannableString(rule.text + newLine).apply {
                    setSpan(
                        BulletSpan(
                            DesignTokenHelper.getDimen(requireContext(), R.dimen.radiantSizePaddingSmall),
                            Color.BLACK
                        ),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Only rules that have both text and a url are tappable. The link stops at
                    // rule.text.length, so the trailing newline is not part of the link.
                    if (!rule.text.isNullOrEmpty() && !rule.url.isNullOrEmpty()) {
                        setSpan(
                            RuleClickableSpan(this@ProgressiveRewardsHubDetailsFragment, rule.url),
                            0,
                            rule.text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // Inside this apply, this is the SpannableString, while append resolves to the
                    // outer SpannableStringBuilder; the piece is therefore added, with its spans,
                    // to the end of the result.
                    append(this)
                }
            }
        }
    }
}
