/*
 * Payload-free marker posted when setting the donation status does not succeed.
 */
package com.jalvator.task

class SetCashBackForChangeDonationStatusFailedEvent
