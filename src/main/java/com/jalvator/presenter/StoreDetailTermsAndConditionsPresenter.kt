/*
 * Binds a BaseView to BasePresenter, adding no behavior of its own.
 */
package com.jalvator.presenter

import com.jalvator.view.BaseView

class StoreDetailTermsAndConditionsPresenter(view: BaseView) : BasePresenter(view)
