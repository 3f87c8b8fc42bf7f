package com.valvilio.rewards.uikit.button

import android.content.Context
import android.util.AttributeSet
import com.valvilio.rewards.uikit.RrukButton

/** The ui kit's tertiary (text) button. */
open class RrukTertiaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RrukButton(context, attrs)
