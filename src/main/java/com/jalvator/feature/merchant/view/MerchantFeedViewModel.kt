package com.jalvator.feature.merchant.view

import androidx.lifecycle.l0_2

import au.n_2

import javax.inject.Inject

import jh.c_2

import r50.e0_2
import r50.f0_2
import r50.k0_2
import r50.y0_2

import sq.b

/**
 * Both state and flow wrap the same holder, so they expose the same values.
 */
class MerchantFeedViewModel @Inject constructor(
    deps: c_2,
) : l0_2() {
    val state: y0_2<jh.b?>
    val flow: e0_2<jh.b?>

    init {
        val k0: k0_2<jh.b?> = b.s0(null)
        state = k0
        flow = e0_2(k0)
        // Forwards every value of the source into the state, scoped to this view model.
        n_2.G0(f0_2(deps.a, k0::b), n_2.v0(this))
    }
}
