/*
 * Carries the status body the server returns after the donation status update.
 */
package com.jalvator.task

import com.jalvator.api.responses.CashBackForChangeDonationStatus

class SetCashBackForChangeDonationStatusSuccessEvent(val status: CashBackForChangeDonationStatus)
