package com.jalvator.uikit.compose.shared.core

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle

/**
 * What a screen is opened with. It travels in the screen's arguments under [LAUNCH_MODEL_KEY], and
 * the screen's view model reads it back from its saved state.
 */
interface ParcelableLaunchModel : Parcelable

const val LAUNCH_MODEL_KEY = "extra_launch_model"

/** The arguments of a screen opened with [model]. */
fun launchArguments(model: ParcelableLaunchModel): Bundle =
    Bundle().apply { putParcelable(LAUNCH_MODEL_KEY, model) }

/** The launch model the screen was opened with, or null when it has none of type [T]. */
inline fun <reified T> SavedStateHandle.getLaunchModel(): T? = get<Any>(LAUNCH_MODEL_KEY) as? T

inline fun <reified T> SavedStateHandle.launchModelFrom(): T? = getLaunchModel<T>()
