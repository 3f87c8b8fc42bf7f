package com.valvilio.rewards.uikit.topic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.valvilio.rewards.uikit.data.FilterOption

/**
 * A section's header with filters: its title, a timer and an action (sort) beside it, a description, and
 * a row of filter chips of which one is chosen at a time. An empty text hides its view.
 */
class RrukFilterableSectionHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val timerView = TextView(context)
    private val actionView = TextView(context)
    private val descriptionView = TextView(context)
    private val chipGroup = RadioGroup(context).apply { orientation = HORIZONTAL }
    private val chipScroll = HorizontalScrollView(context).apply { addView(chipGroup) }
    private var options: List<FilterOption> = emptyList()
    private var onFilterChecked: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        val titleRow = LinearLayout(context).apply {
            addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(timerView)
            addView(actionView)
        }
        addView(titleRow)
        addView(descriptionView)
        addView(chipScroll)
        chipGroup.setOnCheckedChangeListener { _, checkedId ->
            options.getOrNull(checkedId)?.let { onFilterChecked?.invoke(it.value) }
        }
    }

    fun setTitleText(text: String?) = show(titleView, text)

    fun setTimerText(text: String?) = show(timerView, text)

    fun setDescriptionText(text: String?) = show(descriptionView, text)

    fun setActionText(text: String?) = show(actionView, text)

    fun setOnActionClickListener(listener: View.OnClickListener) = actionView.setOnClickListener(listener)

    /** The filter chips; none hides the row. */
    fun setFilterOptions(filterOptions: List<FilterOption>?) {
        options = filterOptions.orEmpty()
        chipGroup.removeAllViews()
        options.forEachIndexed { index, option ->
            chipGroup.addView(RadioButton(context).apply {
                id = index
                text = option.text
            })
        }
        chipScroll.visibility = if (options.isEmpty()) GONE else VISIBLE
    }

    /** The filter chips by their labels (each label its own value). */
    @JvmName("setFilterLabels")
    fun setFilterOptions(labels: List<String>?) = setFilterOptions(labels?.map { FilterOption(it) })

    /** Called with the chosen chip's value. */
    fun setFilterChipGroupCheckChangeListener(listener: (String) -> Unit) {
        onFilterChecked = listener
    }

    fun setChipGroupPaddingRelative(start: Int, end: Int) = chipGroup.setPaddingRelative(start, 0, end, 0)

    private fun show(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
