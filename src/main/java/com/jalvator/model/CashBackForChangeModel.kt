/*
 * Loads the cash-back-for-change donation status: after the base load it starts a fetch task,
 * which is stored in serviceTask before it begins.
 */
package com.jalvator.model

import com.jalvator.R
import com.jalvator.task.FetchCashBackForChangeDonationStatusTask

class CashBackForChangeModel : BaseModel() {

    var sourceId: String? = null

    override fun loadData(vararg params: String?) {
        super.loadData(*params)
        val task = FetchCashBackForChangeDonationStatusTask()
        serviceTask = task
        task.beginServiceTask()
    }

    override fun getTrackingSource(): Int = R.string.tracking_event_source_value_cash_back_for_change
}
