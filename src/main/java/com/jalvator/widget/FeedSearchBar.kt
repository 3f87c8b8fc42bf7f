/*
 * Turns the basic search bar into an editable feed search field with a cancel button. SearchBar's
 * constructors call the overridden setupView, which inflates a layout holding an edit text and a
 * button, styles both and attaches a text watcher. Each edit toggles the clear icon and pushes the
 * query into a subject. switchOnNext plus a flag-controlled debounce turn bursts of typing into
 * one FeedSearchQueryChangedEvent on RxEventBus. The cancel button marks up navigation as
 * requested and posts an up-button event.
 */
package com.jalvator.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvator.R
import com.jalvator.event.feedevents.FeedSearchQueryChangedEvent
import com.jalvator.feature.navigation.NavigationManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.util.DrawableHelper
import com.jalvator.view.DrawerView
import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.rewards.uikit.button.RrukTertiaryButton
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.subjects.PublishSubject

class FeedSearchBar : SearchBar {

    var searchEditText: EditText? = null
    private lateinit var searchTextSubject: PublishSubject<Observable<String?>>
    private var cancelButton: RrukTertiaryButton? = null

    /**********************************************************************************************
     * Public Vars
     * *******************************************************************************************/
    //custom attributes.  available only to FeedSearchBar
    val searchBarType: Int = 2

    /**
     * Also applies the hint to the edit text once it has been found; before that, only the stored
     * value changes.
     */
    var searchHintText: String? = null
        set(value) {
            field = value
            this.searchEditText?.hint = value
        }

    /**********************************************************************************************
     * Constructors
     * *******************************************************************************************/
    constructor(context: Context) : super(context)

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs)

    /**********************************************************************************************
     * override methods
     * *******************************************************************************************/
    //override setupView to point to a different xml layout
    override fun setupView() {
        // setupView runs from the SearchBar constructors, so the subject is created here, before
        // the watcher that pushes into it is registered.
        this.searchTextSubject = PublishSubject.create()
        //update view for the new xml layout
        LayoutInflater.from(context).inflate(R.layout.item_search_bar_with_button, this)

        //init edit text
        this.searchEditText = this.findViewById<EditText>(R.id.searchEditText)?.let {
            // The cast throws unless the edit text's parent is a ConstraintLayout. The block sets
            // standard_padding_5_4 side margins and gives the view itself standard_padding_3_4
            // horizontal and drawable padding.
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                val padding : Int = DesignTokenHelper.getDimen(it.context, R.dimen.standard_padding_3_4)
                val margin : Int = DesignTokenHelper.getDimen(it.context, R.dimen.standard_padding_5_4)
                leftMargin = margin
                rightMargin = margin
                it.compoundDrawablePadding = padding
                it.setPadding(padding, 0, padding, 0)
            }
            DrawableHelper.tintCompoundDrawables(it, DesignTokenHelper.getColor(it.context, R.color.radiantColorTextTertiary))
            it.setOnTouchListener(SearchEditTouchListener(it, this@FeedSearchBar))
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    val searchQuery: String = p0.toString()
                    // Null or whitespace-only text counts as cleared: for example, "  " hides the
                    // clear icon, while "a" shows ic_cross_clear.
                    val isQueryCleared = p0?.isBlank() ?: true
                    val drawableRegion: Int =
                        defaultState
                    val crossDrawableResId: Int =
                        if (isQueryCleared) defaultState else R.drawable.ic_cross_clear
                    // The relative order is start, top, end, bottom. A resource id of 0
                    // (defaultState) means no drawable, so top and bottom stay empty and the
                    // search icon stays at the start.
                    it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_navigation_search,
                        drawableRegion,
                        crossDrawableResId,
                        drawableRegion
                    )

                    searchTextSubject.onNext(Observable.just(searchQuery))
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })
            // switchOnNext follows only the newest inner observable, and debounce waits for a
            // quiet gap of the flag's milliseconds. Typing "p", "pi", "piz" within one gap
            // therefore posts a single event. That event carries no text, so handlers must read
            // the query elsewhere.
            Observable.switchOnNext(searchTextSubject)
                .debounce(
                    FeatureFlagManager.instance.getSearchDebounceMillis(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe { RxEventBus.post(FeedSearchQueryChangedEvent()) }

            // Returning the view makes it the value of searchEditText. If the id is not found, the
            // property stays null and none of this wiring happens.
            it
        }

        // The cancel button gets a standard_padding_5_4 end margin and routes clicks to
        // onCancelClick; its cast likewise needs a ConstraintLayout parent.
        this.cancelButton = this.findViewById<RrukTertiaryButton>(R.id.cancelSearchButton)?.let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = DesignTokenHelper.getDimen(it.context, R.dimen.standard_padding_5_4)
            }
            it.setOnClickListener { view -> onCancelClick(view) }

            it
        }
    }

    //override this function for updating search bar text for feed
    override fun setSearchBarText(text: String) {
        // Writes to the edit text instead of the base text view. setText triggers
        // afterTextChanged, so the icons update and a debounced query event follows.
        searchEditText?.setText(text)
    }


    companion object {
        //public variable available for use by search bar types
        //setting to a value of 0 is equivalent to a default/no override
        val defaultState = 0

        /**
         * Sets the up-navigation flag before posting the up-button event; this function only ever
         * sets the flag to true.
         */
        @JvmStatic
        fun onCancelClick(view: View) {
            if (!NavigationManager.isUpNavigationRequested) {
                NavigationManager.isUpNavigationRequested = true
            }
            RxEventBus.post(DrawerView.UpButtonRequestedEvent())
        }
    }
}
