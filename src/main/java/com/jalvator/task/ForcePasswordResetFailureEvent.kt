/*
 * Empty bus event marking that the forced password reset did not succeed.
 */
package com.jalvator.task

class ForcePasswordResetFailureEvent
