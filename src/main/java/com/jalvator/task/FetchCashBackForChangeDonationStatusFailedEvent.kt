/*
 * Payload-free marker posted when the donation status fetch does not succeed.
 */
package com.jalvator.task

class FetchCashBackForChangeDonationStatusFailedEvent
