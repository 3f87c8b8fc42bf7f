/*
 * Carries the donation status body from a successful status fetch to listeners.
 */
package com.jalvator.task

import com.jalvator.api.responses.CashBackForChangeDonationStatus

class FetchCashBackForChangeDonationStatusSuccessEvent(val status: CashBackForChangeDonationStatus)
