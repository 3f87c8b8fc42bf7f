/*
 * Empty bus event posted once the forced password reset call succeeds.
 */
package com.jalvator.task

class ForcePasswordResetSuccessEvent
