/*
 * Drives the collapsing header of a store detail screen. bindModel turns a StoreDetailModel into
 * header state: banner info, styled cash-back strings and the favorite flag. updateHeader sizes
 * the header and loads the banner and logo images from that state, and applyScrollOffset moves and
 * recolors parts of the header as the list scrolls. findViews resolves the views and reads the
 * density and the name-translation cap that applyScrollOffset uses, then replays the last scroll
 * offset. updateHeader sets headerHeight, scrollRange and scrollLimit, which applyScrollOffset and
 * setupHeaderView read, so it should run before them.
 */
package com.jalvator.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.cache.FavoriteModelManager
import com.jalvator.data.StoreBannerInfo
import com.jalvator.data.StoreModel
import com.jalvator.enums.ScreenName
import com.jalvator.feature.ccpa.CCPAFeatureConfig
import com.jalvator.feature.image.BaseUrlFeatureConfig
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.feature.toolbar.ToolbarFeatureConfig
import com.jalvator.fragment.StoreDetailFragment
import com.jalvator.model.StoreDetailModel
import com.jalvator.util.CashBackFormatter
import com.jalvator.util.ImageHelper
import com.jalvator.util.ScreenHelper
import com.jalvator.util.ViewUtils
import com.jalvator.util.anim.BackgroundColorEvaluator
import com.jalvator.util.anim.HeartAnimationHelper
import com.jalvator.util.transforms.CropTransparentBordersTransform
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import com.github.ksoichiro.android.observablescrollview.ScrollUtils
import com.twotoasters.servos.util.Truss
import com.valvilio.corebase.utils.RxEventBus

/**
 * Base store detail view that handles the header, banner image, store logo,
 * favorite heart and the scroll-based header transitions.
 */
abstract class BaseStoreDetailView(fragment: Fragment, args: Bundle?) :
    BaseListRetryView(fragment, args) {
    lateinit var viewSwitcher: ViewSwitcher
    protected lateinit var headerLayout: View
    protected var headerPlaceholderView: View? = null
    protected lateinit var bannerLayout: View
    protected lateinit var storeLogoImageView: ImageView
    protected lateinit var imgHeartFilled: ImageView
    protected lateinit var storeBannerImageView: ImageView
    protected lateinit var storeNameTextView: TextView
    /**
     * Two-line styled cash-back text built by bindModel; null when the model has no store.
     */
    protected var cashBackText: CharSequence? = null
    /**
     * Styled former-rate text; null when the store has no former cash back or there is no store.
     */
    protected var formerCashBackText: CharSequence? = null
    protected lateinit var txtDailyDoubleTextView: TextView
    /**
     * Built in bindModel from the store; updateHeader reads it and rewrites its backgroundColor.
     */
    var bannerInfo: StoreBannerInfo? = null
    protected lateinit var observableListView: ObservableListView
    private lateinit var noInternetSubheader: View
    /** The no-internet subheader (found with the other views) that the presenter shows offline and hides online. */
    var noInternetView: View
        get() = noInternetSubheader
        set(value) { noInternetSubheader = value }
    private lateinit var imgHeartContour: ImageView
    private lateinit var storeNameLayout: ViewGroup
    private var storeLogoView: View? = null
    private lateinit var ccpaDNSButton: CCPADoNotSellButton
    /**
     * Banner color animation started in updateHeader; kept so onStop can cancel it.
     */
    private var colorAnimator: ValueAnimator? = null
    /**
     * Name-strip height plus banner height in pixels, set by updateHeader; it stays zero until
     * then.
     */
    private var headerHeight = 0
    var bannerHeight = 0
    /**
     * Last style passed to setToolbarStyle; 0 means none has been applied yet, as onPrepareMenu
     * checks.
     */
    private var toolbarStyle = 0
    /**
     * Last offset given to applyScrollOffset; findViews replays it.
     */
    private var scrollY = 0
    /**
     * Pixels of scroll over which the header collapses (header height minus toolbar height).
     */
    private var scrollRange = 0f
    /**
     * Farthest the store-name bar may move up, equal to the banner height.
     */
    var scrollLimit = 0
    var isFavorite = false
    protected var isBoosted = false
    protected var hasBannerImage = false
    protected var isAnimating = false
    protected var hasFormerRate = false
    protected var storeModel: StoreModel? = null
    protected var storeName: String? = null
    protected var storeUrl: String? = null
    protected var storeLogoUrl: String? = null
    /**
     * Display density, read in findViews and used to turn the scroll offset into dp.
     */
    private var density = 0f
    /**
     * Cap on the store name's horizontal shift, read in findViews as a pixel size.
     */
    private var storeNameXTranslation = 0
    private var logoMaxWidth = 0
    private var logoMaxHeight = 0
    private var logoUrl: String? = null
    /**
     * Color the store-name bar reaches at full collapse in applyScrollOffset.
     */
    var defaultBgColor = ContextCompat.getColor(JalvatorApp.getAppContext(), R.color.eba_gray_80)
    override fun getViewId(): Int {
        return 219
    }

    /**
     * Places the header pieces for a scroll offset in pixels and stores the offset so findViews
     * can reapply it to recreated views.
     */
    fun applyScrollOffset(scrollY: Int) {
        this.scrollY = scrollY
        // Collapse progress, clamped to 0..1. For example, scrollRange 400 with scrollY 200 gives
        // 0.5, and scrollY 600 gives 1. The > 0 check avoids a division by zero before
        // updateHeader sets the range.
        val scrollValue = if (scrollRange > 0) ScrollUtils.getFloat(
            scrollY / scrollRange,
            0f,
            1f
        ) else 0f
        // Offset in dp, capped at storeNameXTranslation. For example, 200 px at density 2 is 100,
        // and with a cap of 80 the shift is 80.
        val dpY = scrollY / density
        val storeNameTranslationX = dpY.coerceAtMost(storeNameXTranslation.toFloat())
        // The banner moves up one-for-one with the scroll, with no clamp.
        bannerLayout.translationY = -scrollY.toFloat()
        storeNameTextView.translationX = storeNameTranslationX
        // A shift of up to 10 allows the max line count, and any larger shift up to the cap uses
        // the min line count.
        storeNameTextView.maxLines = when {
            storeNameTranslationX <= 10.0f -> getResources().getInteger(R.integer.store_detail_store_name_max_lines)
            storeNameTranslationX <= storeNameXTranslation -> getResources().getInteger(R.integer.store_detail_store_name_min_lines)
            else -> getResources().getInteger(R.integer.store_detail_store_name_max_lines)
        }
        // The right margin grows with the shift, so the name's layout narrows by the same amount
        // it moves right.
        val params = storeNameTextView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, storeNameTranslationX.toInt(), 0)
        storeNameTextView.layoutParams = params
        // The name bar follows the scroll but stops at -scrollLimit, so it pins once the banner
        // has scrolled away. For example, a 300 px banner with scrollY 500 gives -300.
        storeNameLayout.translationY = ScrollUtils.getFloat(
            -scrollY.toFloat(), -scrollLimit.toFloat(), 0f
        )
        // The bar color blends from the int -1 at progress 0 to defaultBgColor at progress 1.
        storeNameLayout.setBackgroundColor(
            ArgbEvaluator().evaluate(
                scrollValue,
                -1,
                defaultBgColor
            ) as Int
        )
        // The scrolled style is used only at full collapse. The comparison below skips
        // setToolbarStyle when the style hasn't changed, so repeated offsets don't reapply it.
        val toolbarStyle =
            if (scrollValue == 1f) ToolbarFeatureConfig.getScrolledToolbarStyle() else ToolbarFeatureConfig.getDefaultToolbarStyle()
        if (this.toolbarStyle != toolbarStyle) {
            this.toolbarStyle = toolbarStyle
            setToolbarStyle(toolbarStyle)
        }
    }

    /**
     * Copies store data from the model into fields that updateHeader later renders; it touches no
     * views and does nothing while detached.
     */
    open fun bindModel(model: StoreDetailModel) {
        if (!isAttached()) {
            return
        }
        storeModel = model.store
        storeName = storeModel?.name
        storeUrl = storeModel?.url
        storeLogoUrl = storeModel?.logoUrl
        // Null when the model carries no store.
        bannerInfo = storeModel?.let {
            val builder = StoreBannerInfo.Builder()
            val defaultBannerUrl = it.getBannerUrl()
            // A store banner path, prefixed with the image base URL, wins over the store's default
            // banner URL, and an empty default becomes null.
            val bannerUrl: String? = if (!TextUtils.isEmpty(it.bannerImagePath)) {
                BaseUrlFeatureConfig.getImageBaseUrl() + it.bannerImagePath
            } else {
                if (TextUtils.isEmpty(defaultBannerUrl)) null else defaultBannerUrl
            }
            builder.bannerUrl = bannerUrl
            builder.storeId = it.id
            builder.logoImageUrl = it.getStoreLogoUrl()
            builder.fallbackLogoUrl = it.getFallbackLogoUrl()
            // displayOrder is stored as backgroundColor here, but updateHeader resets it to 0 and
            // may later set it to gray.
            builder.backgroundColor = model.displayOrder
            // Pick the logo matching the screen density
            val scale = ScreenHelper.screenDensity
            // Density 3.0 or more picks the xxhdpi logo, 1.0 or less picks mdpi, and values such
            // as 2.0 pick xhdpi. Only whether the picked URL is non-empty is kept, as
            // hasHighResLogo.
            val densityLogoUrl = if (scale >= 3f) {
                it.xxhdpiLogoUrl
            } else if (scale <= 1f) {
                it.mdpiLogoUrl
            } else {
                it.xhdpiLogoUrl
            }
            val hasHighResLogo = !TextUtils.isEmpty(densityLogoUrl)
            val isDailyDouble = it.isDailyDouble
            // Copies the builder's fields into a new StoreBannerInfo and adds the daily-double and
            // high-res flags.
            val info = StoreBannerInfo()
            info.storeId = builder.storeId
            info.bannerUrl = builder.bannerUrl
            info.logoImageUrl = builder.logoImageUrl
            info.fallbackLogoUrl = builder.fallbackLogoUrl
            info.backgroundColor = builder.backgroundColor
            info.isDailyDouble = isDailyDouble
            info.hasHighResLogo = hasHighResLogo
            info
        }
        isBoosted = model.isRewardEligible()
        // Trackability decides whether updateHeader loads a banner image and runs the banner color
        // animation.
        hasBannerImage = model.isStoreTrackable()

        cashBackText = storeModel?.let {
            // Trackable, reward-eligible stores get two lines: the full cash-back text in the
            // cash-back color, then a gray struck-through rate. Any other store gets plain
            // cash-back text.
            if (model.isStoreTrackable() && model.isRewardEligible()) {
                // The first color span is closed after the newline, while the gray and
                // strikethrough spans stay open over the text appended below until build.
                val pushSpan: Truss = Truss()
                    .pushSpan(ForegroundColorSpan(LegacyColorsConfig.getCashBackTextColor()))
                    .append(it.getCashBackText(true, true, true))
                    .append('\n')
                    .popSpan()
                    .pushSpan(ForegroundColorSpan(model.resources.getColor(R.color.eba_gray_kindalight)))
                    .pushSpan(StrikethroughSpan())
                val text = if (it.hasBonusRate) {
                    // When there is no up-to rate, the current-rate string is formatted with that
                    // flag set.
                    val isHasNoUpToRate = it.upToRate <= 0f
                    if (it.hasCurrentRate()) {
                        var currentRate = it.getCashBackString(
                            CashBackFormatter.CashBackTextType.CURRENT,
                            CashBackFormatter.CashBackFormatterStyle.STANDARD,
                            isHasNoUpToRate
                        )

                        // Newlines in the rate become spaces so the struck-through part stays on
                        // one line.
                        if (!TextUtils.isEmpty(currentRate)) {
                            currentRate = currentRate.replace("\n", " ")
                        }

                        if (it.upToRate > 0f) {
                            val upToText: CharSequence =
                                JalvatorApp.getAppContext().getResources().getString(R.string.cash_back_text_up_to)
                            // The 0.75 size span covers as many leading characters as the up-to
                            // string has. For example, a 6-character up-to string shrinks the
                            // first 6 characters of the rate.
                            val spannableRate = SpannableString(currentRate)
                            spannableRate.setSpan(
                                RelativeSizeSpan(0.75f),
                                0,
                                upToText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannableRate
                        } else {
                            SpannableString(currentRate)
                        }
                    } else if (it.isCashBackAvailable()) {
                        it.getCashBackText(false, false, false)
                    } else {
                        CashBackFormatter.getNoCashBackText(CashBackFormatter.CashBackFormatterStyle.STANDARD)
                    }
                } else {
                    // Without a bonus rate, the base rate is shown in ONWEBSITE style.
                    it.getCashBackString(CashBackFormatter.CashBackTextType.BASE, CashBackFormatter.CashBackFormatterStyle.ONWEBSITE, false)
                }
                pushSpan.append(text)
                    .build()
            } else {
                it.getCashBackText(false, false, false)

            }
        }
        formerCashBackText = storeModel?.let {
            if (it.hasFormerCashBack()) {
                // Gold for bonus stores and the regular cash-back color otherwise.
                val pushSpan: Truss = Truss()
                    .pushSpan(ForegroundColorSpan(ContextCompat.getColor(JalvatorApp.getAppContext(), if (it.hasBonusRate) R.color.eba_gold else R.color.store_detail_regular_cash_back)))
                val former = if (it.hasBonusRate) {
                    // For bonus stores the former amount and rate unit are formatted directly,
                    // while other stores use their own base-rate string in FORMER style.
                    CashBackFormatter.formatCashBack(
                        CashBackFormatter.CashBackFormatterStyle.FORMER,
                        CashBackFormatter.buildCashBackValue(
                            CashBackFormatter.CashBackTextType.BASE,
                            it.getFormerAmount(),
                            it.getRateUnit()
                        ),
                        false,
                        false
                    )
                } else {
                    it.getCashBackString(CashBackFormatter.CashBackTextType.BASE, CashBackFormatter.CashBackFormatterStyle.FORMER, false)
                }
                pushSpan.append(former)
                    .build()
            } else {
                null
            }
        }
        // The favorite state is looked up by the model's storeId, not by the store's id.
        isFavorite =
            FavoriteModelManager.isFavorite(model.storeId)
        // Set from cash-back availability, not from the former-cash-back check above.
        hasFormerRate = storeModel?.isCashBackAvailable() ?: false
    }

    /**
     * Updates the header showing store logo and banner representation with store info.
     */
    fun updateHeader() {
        if (!isAttached()) {
            return
        }
        // The header is the name strip plus the banner, and scrollRange is what remains above the
        // toolbar. For example, 100 + 300 px with a 56 px toolbar gives a range of 344.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.store_detail_header_store_name_height)
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.store_detail_header_banner_height)
        headerHeight += bannerHeight
        scrollRange = (headerHeight - getToolbarHeight()).toFloat()
        scrollLimit = bannerHeight
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            headerHeight
        )
        headerLayout.layoutParams = params
        // Runs only when bindModel produced banner info; the name and hearts at the end are set
        // either way.
        bannerInfo?.run {
            // backgroundColor is reset to 0 on each call, and only the no-banner branch below
            // gives it another value.
            backgroundColor = 0
            val hasBanner: Boolean = hasBannerImage
            if (isDailyDouble) {
                txtDailyDoubleTextView.setBackgroundResource(R.drawable.daily_double_background)
                ViewUtils.setVisibility(View.VISIBLE, txtDailyDoubleTextView)
            } else {
                ViewUtils.setVisibility(View.GONE, txtDailyDoubleTextView)
            }

            // Animates the banner from the app background color to the configured banner color,
            // only when there is a banner and the configured color is non-zero.
            LegacyColorsConfig.getStoreBannerColor().takeIf { it != 0 && hasBanner }?.let {
                ValueAnimator.ofObject(
                    BackgroundColorEvaluator(bannerLayout),
                    ContextCompat.getColor(JalvatorApp.getAppContext(), R.color.eba_bg_color),
                    it
                )
                    .also { colorAnimator ->
                        this@BaseStoreDetailView.colorAnimator = colorAnimator
                        colorAnimator.duration = getResources().getInteger(R.integer.animation_duration_default).toLong()
                        colorAnimator.start()
                    }
            }

            // The banner is requested at screen width by banner height and center-cropped.
            val deviceWidth =
                ScreenHelper.getScreenSize(getActivity()).x
            val bannerHeight = getResources().getDimensionPixelSize(
                R.dimen.store_detail_header_banner_height
            )
            if (hasBanner && !TextUtils.isEmpty(bannerUrl)) {
                val bannerRequest = ImageHelper.Request.Builder(
                    storeBannerImageView,
                    bannerUrl,
                    CenterCrop()
                )
                bannerRequest.size(deviceWidth, bannerHeight)
                bannerRequest.load()
            }

            logoUrl = logoImageUrl
            if (TextUtils.isEmpty(logoUrl).not()) {
                logoMaxWidth = getResources()?.getDimensionPixelSize(R.dimen.store_logo_max_width) ?: 0
                logoMaxHeight = getResources()?.getDimensionPixelSize(R.dimen.store_logo_max_height) ?: 0
                // 70% of the max size. For example, 200x100 becomes 140x70; it is used for low-res
                // logos and always for the fallback logo.
                val height = (logoMaxHeight * 0.7f).toInt()
                val width = (logoMaxWidth * 0.7f).toInt()

                if (!hasHighResLogo) {
                    logoMaxHeight = height
                    logoMaxWidth = width
                }

                // Skips the load when there is no activity or either max dimension is zero.
                if (getActivity() != null && logoMaxWidth > 0 && logoMaxHeight > 0) {
                    val logoRequest = ImageHelper.Request.Builder(
                        storeLogoImageView,
                        logoUrl,
                        CropTransparentBordersTransform(), CenterInside()
                    )
                    logoRequest.size(logoMaxWidth, logoMaxHeight)
                    // If the logo fails, the fallback logo loads at the reduced size over a
                    // transparent placeholder.
                    val errorRequest = ImageHelper.Request.ErrorBuilder(
                        storeLogoImageView, bannerInfo?.fallbackLogoUrl,
                        CropTransparentBordersTransform(), CenterInside()
                    )
                    errorRequest.size(width, height)
                    errorRequest.placeholder(android.R.color.transparent)
                    logoRequest.errorBuilder = errorRequest
                    // The logo container gets its rounded background only once an image is ready.
                    logoRequest.onResourceReady = {
                        storeLogoView?.setBackgroundResource(R.drawable.background_store_all_corner_rounded)
                    }
                    logoRequest.load()
                }
            }

            // Without a banner image, the banner area is dark gray and that color is recorded in
            // bannerInfo.
            if (!hasBanner) {
                bannerLayout.setBackgroundColor(ContextCompat.getColor(JalvatorApp.getAppContext(), R.color.eba_gray_dark))
                bannerInfo?.backgroundColor =
                    ContextCompat.getColor(JalvatorApp.getAppContext(), R.color.eba_gray_dark)

            }
        }
        storeNameTextView.text = storeName
        // The heart views are set from isFavorite, and both post the same click event.
        HeartAnimationHelper.updateHeartState(imgHeartFilled, imgHeartContour, false, isFavorite)
        imgHeartFilled.setOnClickListener { RxEventBus.post(StoreDetailFragment.FavoriteHeartClickedEvent()) }
        imgHeartContour.setOnClickListener { RxEventBus.post(StoreDetailFragment.FavoriteHeartClickedEvent()) }
    }

    /**
     * Sets up a header view on the [ListView] which is a placeholder for the banner image and
     * merchant name header views.
     */
    protected fun setupHeaderView() {
        // An existing placeholder is removed before being added again so the list never holds it
        // twice; otherwise a new one is created.
        if (headerPlaceholderView != null) {
            observableListView.removeHeaderView(headerPlaceholderView)
        } else {
            headerPlaceholderView = View(getActivity())
        }

        // The height comes from headerHeight, so the placeholder has zero height if updateHeader
        // hasn't run yet.
        headerPlaceholderView?.layoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            headerHeight
        )
        // A clickable view handles its own taps, so touches on the empty header area aren't taken
        // as list row clicks.
        headerPlaceholderView?.isClickable = true
        observableListView.addHeaderView(headerPlaceholderView)
    }

    abstract fun onLoadContent()

    override fun onStop() {
        // Cancels the banner color animation so it doesn't keep running while the screen is
        // stopped.
        isAnimating = false
        if (colorAnimator != null) colorAnimator!!.cancel()
        super.onStop()
    }

    override fun clearToolbarMargins() {
        // undo margin set in setupToolbar()
        val toolbarButtonLayoutParams = getToolbar()!!.layoutParams as ViewGroup.MarginLayoutParams
        // Resets every margin, including the right margin set in setupToolbar.
        toolbarButtonLayoutParams.setMargins(0, 0, 0, 0)
    }

    override fun onPrepareMenu(menu: Menu) {
        if (!isAttached()) {
            return
        }
        // When no style has been applied yet, the default style is used; otherwise the style
        // derived from the scroll is reapplied when the menu is prepared.
        if (toolbarStyle == 0) {
            toolbarStyle = ToolbarFeatureConfig.getDefaultToolbarStyle()
        }
        setToolbarStyle(toolbarStyle)
    }

    override fun setupToolbar() {
        // Don't show titles on toolbar
        val actionBar: ActionBar? = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setTitle("")
            actionBar.setSubtitle("")
        }
        // The toolbar background is transparent so the banner shows behind it.
        setToolbarBackgroundColor(ContextCompat.getColor(JalvatorApp.getAppContext(), android.R.color.transparent))
        val toolbarButtonMarginRight =
            getResources().getDimensionPixelOffset(R.dimen.store_detail_toolbar_margin_right)
        val toolbarButtonLayoutParams = getToolbar()!!.layoutParams as ViewGroup.MarginLayoutParams
        // clearToolbarMargins clears this right margin again.
        toolbarButtonLayoutParams.setMargins(0, 0, toolbarButtonMarginRight, 0)
    }

    override fun findViews() {
        // Returns early while detached; otherwise each lookup is forced non-null, so a layout
        // lacking any of these ids throws.
        if (!isAttached()) {
            return
        }
        val rootView = getView()!!

        viewSwitcher = rootView.findViewById(R.id.viewSwitcher)!!
        val storeDetailView: View = rootView.findViewById(R.id.storeDetailView)!!
        headerLayout = rootView.findViewById(R.id.headerLayout)!!
        bannerLayout = rootView.findViewById(R.id.bannerLayout)!!
        storeLogoImageView = rootView.findViewById(R.id.storeLogoImageView)!!
        imgHeartFilled = rootView.findViewById(R.id.imgHeartFilled)!!
        storeBannerImageView = rootView.findViewById(R.id.storeBannerImageView)!!
        storeNameTextView =
            rootView.findViewById(R.id.storeNameTextView)!!
        txtDailyDoubleTextView = rootView.findViewById(R.id.txtDailyDoubleTextView)!!
        observableListView =
            rootView.findViewById(R.id.observableListView)!!
        noInternetSubheader = rootView.findViewById(R.id.noInternetSubheader)!!
        imgHeartContour =
            rootView.findViewById(R.id.imgHeartContour)!!
        storeNameLayout =
            rootView.findViewById(R.id.storeNameLayout)!!
        storeLogoView = rootView.findViewById(R.id.storeLogoView)!!
        ccpaDNSButton = rootView.findViewById(R.id.ccpaDNSButton)!!

        // Read here, which is why applyScrollOffset depends on findViews having run.
        density = getResources().displayMetrics.density
        storeNameXTranslation = getResources().getDimensionPixelSize(R.dimen.store_detail_name_x_translation)

        ccpaDNSButton.setOnClickListener {
        }

        // The button's visibility follows the observed config value for the fragment's lifecycle,
        // and each time it becomes visible a shown event is tracked for the merchant screen.
        CCPAFeatureConfig.doNotSellButtonVisible.observe(getFragment()) { visible ->
            ViewUtils.setVisible(ccpaDNSButton, visible)
            if (visible) {
                TrackingHelper.trackDoNotSellButtonShown(
                    ScreenName.MERCHANT_SCREEN
                )
            }
        }

        // Replays the last offset (0 on the first call) so the new views match the current scroll
        // position.
        applyScrollOffset(scrollY)
    }

    /** The list's adapter; the store detail picks its own. */
    open fun getStoreAdapter(): android.widget.BaseAdapter? = getAdapter()

    /** Shows the store's coupons (or its similar stores) in the list. */
    open fun updateStoreCoupons(coupons: List<*>?) {
        (getStoreAdapter() as? com.jalvator.adapter.BaseListAdapter)?.setItems(coupons)
    }

    override fun isToolbarTransparent(): Boolean {
        return false
    }

    companion object
}
