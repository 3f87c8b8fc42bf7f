/*
 * Carries the latest contribution body fetched for the member to listeners.
 */
package com.jalvator.task

import com.jalvator.api.responses.CashBackForChangeDonation

class FetchCashBackForChangeMemberDonationSuccessEvent(val donation: CashBackForChangeDonation)
