/*
 * A marker class with no fields, so an instance carries only its type.
 */
package com.valvilio.core.auth.domain

class VerifySocialSuccessEvent
