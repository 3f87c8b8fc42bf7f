package com.jalvator.presenter

import androidx.compose.runtime.internal.StabilityInferred

import com.jalvator.view.BaseView

/**
 * Adds nothing to BasePresenter; it only gives this view its own presenter type.
 */
@StabilityInferred(parameters = 0)
class StoreDetailTermsAndConditionsPresenter(view: BaseView) : BasePresenter(view)
