package com.valvilio.rewards.uikit.formfield

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The ui kit's form field: a text input with its hint as the label. */
open class RrukFormField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs)
