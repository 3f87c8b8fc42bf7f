package com.jalvator.app.util.provider

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Strings for view models, which hold no context of their own.
 */
class StringProvider @Inject constructor(@ApplicationContext private val context: Context) {

    fun getString(resId: Int): String = context.getString(resId)

    fun getString(resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)

    fun getText(resId: Int): CharSequence = context.getText(resId)
}
