/*
 * Builds an onboarding tutorial screen. It holds a swipeable ViewPager of image and text pages
 * with a circle indicator, three call-to-action views and a bonus bubble that depends on the
 * region. The hosting TutorialActivity injects the view model in onAttach, so it is ready when
 * onViewCreated reads the tutorial image ids, the texts and the shared onboardingData. Each
 * call-to-action takes its visibility and label from onboardingData and falls back to visible and
 * a string resource when a value is missing. Page selections are posted on RxEventBus, and the end
 * of view setup pushes true into the onboarding-shown subject.
 */
package com.jalvator.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jalvator.R
import com.jalvator.adapter.OnboardingTutorialCAAdapter
import com.jalvator.app.di.singleton.SingletonEntryPoint
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.feature.myAccount.config.MyAccountFeatureConfig
import com.jalvator.feature.onboarding.config.TutorialFeatureConfig
import com.jalvator.feature.onboarding.data.event.OnboardingAnalyticsTracker
import com.jalvator.feature.onboarding.view.activity.TutorialActivity
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.util.StringHelper
import com.jalvator.util.TextViewHelper
import com.jalvator.util.ViewUtils
import com.jalvator.util.extensions.setClickListener
import com.jalvator.util.managers.OnboardingManager
import com.jalvator.viewmodel.OnboardingTutorialCAViewModel
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.RxEventBus
import com.viewpagerindicator.CirclePageIndicator
import dagger.hilt.EntryPoints
import javax.inject.Inject

class OnboardingTutorialCAFragment() : Fragment() {

    /**
     * Built on first access only, and it needs the fragment to be attached, because requireContext
     * throws otherwise.
     */
    val onboardingAnalyticsTracker by lazy {
        OnboardingAnalyticsTracker(
            EntryPoints.get(
                requireContext().applicationContext,
                SingletonEntryPoint::class.java
            ).holisticEventAnalyticsManager()
        )
    }

    /**
     * Holds a reference to the TutorialFeatureConfig object, whose region decides whether
     * onViewCreated sets up the bonus bubble.
     */
    val config = TutorialFeatureConfig

    /**
     * Scroll position at which transformPage makes a page fully transparent.
     */
    val alphaThreshold = 0.6f

    /**
     * transformPage divides the position by this to get the vertical shift as a fraction of page
     * height.
     */
    val translationDivisor = 6f

    /**
     * Filled by the component injection in onAttach; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: OnboardingTutorialCAViewModel

    /**
     * Assigned in onViewCreated, so it must not be read before the view exists.
     */
    lateinit var bonusTextView: TextView

    /**
     * Injection runs here so that viewModel is set before onViewCreated uses it; the cast means
     * the fragment must be hosted by TutorialActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as TutorialActivity).getComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_onboarding_tutorial_ca, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The true argument below reverses the drawing order of the pages.
        val viewPagerTutorial: ViewPager = view.findViewById(R.id.viewPagerTutorial)
        // Setting Page Transformer
        viewPagerTutorial.setPageTransformer(true, TutorialPageTransformer(this, viewPagerTutorial))
        // Always allowing OverScroll
        viewPagerTutorial.overScrollMode = View.OVER_SCROLL_ALWAYS
        val tutorialImageIds = viewModel.tutorialImageIds
        val tutorialTexts = viewModel.tutorialTexts
        // Setting Adapters for ViewPierTutorial Adapters
        viewPagerTutorial.adapter = OnboardingTutorialCAAdapter(
            OnboardingTutorialCAViewModel.onboardingData, tutorialImageIds,
            tutorialTexts
        )
        // Setting Page Change listeners
        viewPagerTutorial.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Posts a new event with no payload on every selection; subscribers know only that
            // some page was chosen, not which one.
            override fun onPageSelected(position: Int) {
                // Notify listeners that a tutorial page was selected
                RxEventBus.post(OnboardingTutorialViewPagerSelectedEvent())
            }

            // Scroll progress and state changes are not used here.
            override fun onPageScrolled( position: Int,
                                         positionOffset: Float,
                                         positionOffsetPixels: Int ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        val circleIndicator = view.findViewById<CirclePageIndicator>(R.id.circleIndicator)
        circleIndicator.visibility = View.VISIBLE
        // Setting ViewPager With CirclePageIndicator
        circleIndicator.setViewPager(viewPagerTutorial)
        // Setting selected indicator color
        circleIndicator.setFillColor(
            ContextCompat.getColor(
                view.context,
                R.color.rakuten_black
            )
        )
        //Join Now Button
        val joinNowBtn = view.findViewById<Button>(R.id.signupButton)
        // A null result from shouldShowPrimaryCta counts as visible.
        ViewUtils.setVisible(
            joinNowBtn,
            OnboardingTutorialCAViewModel.onboardingData.shouldShowPrimaryCta() ?: true
        )
        //If no text is provided then use Default text
        var text: String =
            OnboardingTutorialCAViewModel.onboardingData.primaryCtaText.takeUnless { TextUtils.isEmpty(it) }
                ?: StringHelper.getString(R.string.join_now)
        joinNowBtn.text = text
        // The three calls to OnboardingClickListener pass 1 for join, 2 for login and 0 for skip.
        joinNowBtn.setClickListener(OnboardingClickListener(this, 1))

        // Login Button
        val loginBtn = view.findViewById<Button>(R.id.loginButton)
        ViewUtils.setVisible(
            loginBtn,
            OnboardingTutorialCAViewModel.onboardingData.shouldShowSecondaryCta() ?: true
        )
        //If no text is provided then use Default text
        text =
            OnboardingTutorialCAViewModel.onboardingData.secondaryCtaText.takeUnless { TextUtils.isEmpty(it) }
                ?: StringHelper.getString(R.string.log_in)
        loginBtn.text = text
        loginBtn.background =
            activity?.let { ContextCompat.getDrawable(it, R.drawable.selector_button_white_violet) }
        activity?.let {
            TextViewHelper.setTextColor(
                it,
                loginBtn,
                R.color.selector_button_solid_text_violet
            )
        }
        loginBtn.setClickListener(OnboardingClickListener(this, 2))

        // Skip TextView
        val skipView = view.findViewById<TextView>(R.id.skipTextView)
        ViewUtils.setVisible(
            skipView,
            OnboardingTutorialCAViewModel.onboardingData.shouldShowTertiaryCta() ?: true
        )
        //If no text is provided then use Default text
        text =
            OnboardingTutorialCAViewModel.onboardingData.tertiaryCtaText.takeUnless { TextUtils.isEmpty(it) }
                ?: StringHelper.getString(R.string.tutorial_skip)
        skipView.text = text
        skipView.setClickListener(
            OnboardingClickListener(
                this,
                0
            )
        )

        // Bonus Tutorial Bubble
        bonusTextView = view.findViewById(R.id.bonusTextView)
        // A missing flag becomes an empty string, which later selects the default bubble text.
        val cashbackValue = FeatureFlagManager.getFlagValue(MyAccountFeatureConfig.getCashbackFlagKey()).orEmpty()

        // Only CARegion configures the bubble; for any other region it keeps its layout state.
        when (config.getRegion()) {
            CARegion -> {
                // Show or hide the bubble based on the onboarding data
                ViewUtils.setVisible(
                    bonusTextView,
                    OnboardingTutorialCAViewModel.onboardingData.shouldShowSubtitle() ?: true
                )
                // An explicit subtitle wins; only a null or empty subtitle falls through to the
                // cashback text or the default text.
                val text =
                    if (OnboardingTutorialCAViewModel.onboardingData.subtitle.isNullOrEmpty()) {
                        val tutorialConfig = viewModel.tutorialFeatureConfig
                        if (!TextUtils.isEmpty(cashbackValue)) {
                            // Uses the region of the view model's config, not the region of
                            // config. For example, USRegion with a cashback value selects the US
                            // string and formats the value into it.
                            val bubbleTextRes = when (tutorialConfig.getRegion()) {
                                USRegion -> R.string.tutorial_sign_up_bubble_cashback_us
                                else -> R.string.tutorial_sign_up_bubble_cashback
                            }
                            StringHelper.getString(bubbleTextRes, cashbackValue)
                        } else {
                            tutorialConfig.getDefaultBubbleText()
                        }
                    } else {
                        OnboardingTutorialCAViewModel.onboardingData.subtitle
                    }
                bonusTextView.text = text
                // If the drawable is null, the bubble keeps its current background.
                val background = ContextCompat.getDrawable(requireActivity(), R.drawable.popover)
                background?.apply {
                    setTint(LegacyColorsConfig.tintColor)
                    bonusTextView.background = this
                }
                bonusTextView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.rakuten_white
                    )
                )
            }
        }

        // Marking Onboarding is Shown
        OnboardingManager.onboardingShownAction.subject.onNext(true)
    }


    // Fades the page out and shifts it vertically while it scrolls
    fun transformPage(view: View, position: Float) {
        if (position < alphaThreshold) {
            // Example: with position 0.3, alpha is 1 - 0.3/0.6 = 0.5, and a page with top 0 and
            // height 1000 moves to 0 - 1000*0.05 = -50. The toInt() cut removes any fractional
            // pixel.
            view.alpha = 1 - (position / alphaThreshold)
            view.translationY = (view.top - view.height * (position / translationDivisor)).toInt().toFloat()
        } else {
            // Any position at or above 0.6 hides the page and resets its offset.
            view.alpha = 0f
            view.translationY = 0f
        }
    }

    /**
     * Has no fields, so subscribers tell it apart by its type alone.
     */
    class OnboardingTutorialViewPagerSelectedEvent

}
