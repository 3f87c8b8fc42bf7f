/*
 * Request model holding two strings with hand-written value equality: two instances are equal
 * exactly when both strings match, and hashCode combines the same two strings so equal instances
 * hash alike.
 */
package com.valvilio.paymentsettings.paymentMethods.model

class PaymentMethodsRequestModel(val ebtoken: String, val monolithUpdatedMethod: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentMethodsRequestModel) return false
        if (ebtoken != other.ebtoken) return false
        if (monolithUpdatedMethod != other.monolithUpdatedMethod) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ebtoken.hashCode()
        // Java-style 31 multiplier; Int overflow wraps without error.
        result = 31 * result + monolithUpdatedMethod.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentMethodsRequestModel(ebtoken=$ebtoken, monolithUpdatedMethod=$monolithUpdatedMethod)"
    }
}
