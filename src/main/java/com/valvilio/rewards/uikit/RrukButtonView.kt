package com.valvilio.rewards.uikit

import android.content.Context
import android.util.AttributeSet

/** The ui kit's button as a view: a button whose text and tap its owner set. */
open class RrukButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RrukButton(context, attrs)
