/*
 * Carries the program details body from a successful fetch to listeners.
 */
package com.jalvator.task

import com.jalvator.api.responses.CashBackForChangeProgramDetails

class FetchCashBackForChangeProgramDetailsSuccessEvent(val details: CashBackForChangeProgramDetails)
