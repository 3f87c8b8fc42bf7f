package com.jalvator.data

/**
 * What the member progress call last reported: whether the member has made a purchase and has been
 * paid. Until a report arrives the member counts as having neither.
 */
object MemberProgressData {
    var hasPurchase: Boolean = false
        private set
    var hasPaid: Boolean = false
        private set

    /** The member has earned or is waiting for cash back outside the progress bar's steps. */
    val hasOtherEarnedOrPending: Boolean
        get() = hasPurchase || hasPaid

    fun update(hasPurchase: Boolean, hasPaid: Boolean) {
        this.hasPurchase = hasPurchase
        this.hasPaid = hasPaid
    }
}
