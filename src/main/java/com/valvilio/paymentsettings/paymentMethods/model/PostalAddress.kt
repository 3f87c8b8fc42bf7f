/*
 * Postal address model whose twelve private fields are mapped to JSON keys of the same names
 * through Gson's SerializedName. Value semantics are written by hand: equals compares every field,
 * hashCode folds the same fields in declaration order, and toString prints them all, so equal
 * addresses always share a hash. Gson fills private fields by reflection, so no public accessors
 * are needed for serialization.
 */
package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

class PostalAddress(
    @SerializedName("address1") private val address1: String,
    @SerializedName("address2") private val address2: String,
    @SerializedName("city") private val city: String,
    @SerializedName("stateCode") private val stateCode: String,
    @SerializedName("postalCode") private val postalCode: String,
    @SerializedName("countryCode") private val countryCode: String,
    @SerializedName("firstName") private val firstName: String,
    @SerializedName("lastName") private val lastName: String,
    @SerializedName("shippingBarcode") private val shippingBarcode: String,
    @SerializedName("recordType") private val recordType: String,
    @SerializedName("ignoreQAS") private val ignoreQAS: Boolean,
    @SerializedName("regionId") private val regionId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other type, including null, is unequal; comparison then stops at the first differing
        // field.
        if (other !is PostalAddress) return false
        if (address1 != other.address1) return false
        if (address2 != other.address2) return false
        if (city != other.city) return false
        if (stateCode != other.stateCode) return false
        if (postalCode != other.postalCode) return false
        if (countryCode != other.countryCode) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (shippingBarcode != other.shippingBarcode) return false
        if (recordType != other.recordType) return false
        if (ignoreQAS != other.ignoreQAS) return false
        if (regionId != other.regionId) return false

        return true
    }

    override fun hashCode(): Int {
        // For two fields a and b, the result is 31 * a.hashCode() + b.hashCode(); each later field
        // multiplies the running value by 31 again, so field order changes the hash and Int
        // overflow simply wraps.
        var result = address1.hashCode()
        result = 31 * result + address2.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + stateCode.hashCode()
        result = 31 * result + postalCode.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + shippingBarcode.hashCode()
        result = 31 * result + recordType.hashCode()
        // On the JVM a Boolean hashes to 1231 for true and 1237 for false.
        result = 31 * result + ignoreQAS.hashCode()
        result = 31 * result + regionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "PostalAddress(address1=$address1, address2=$address2, city=$city, stateCode=$stateCode, " +
                "postalCode=$postalCode, countryCode=$countryCode, firstName=$firstName, lastName=$lastName, " +
                "shippingBarcode=$shippingBarcode, recordType=$recordType, ignoreQAS=$ignoreQAS, regionId=$regionId)"
    }
}
