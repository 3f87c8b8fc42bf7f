package com.valvilio.rewards.uikit.button

import android.content.Context
import android.util.AttributeSet
import com.valvilio.rewards.uikit.RrukButton

/** The ui kit's link button (a text button with an optional arrow). */
open class RrukLinkButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RrukButton(context, attrs)
