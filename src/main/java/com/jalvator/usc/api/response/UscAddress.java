/*
 * Holds a card's billing address as eight strings that Gson maps from the JSON keys named in the
 * annotations. It is Serializable, so it can travel through Java serialization. The copy
 * constructor copies each field. equals and hashCode compare all eight fields with null-safe
 * checks, so two addresses with the same text are equal and hash alike in sets and maps.
 */
package com.jalvator.usc.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * A postal address of the card wallet: the billing address of a card.
 */
public class UscAddress implements Serializable {

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("zip")
    private String zip;

    @SerializedName("phone")
    private String phone;

    /**
     * Gson can build an instance through this no-argument constructor and then set the fields
     * directly.
     */
    public UscAddress() {
    }

    /** A copy of the given address; an empty address when it is null. */
    public UscAddress(UscAddress address) {
        // A null source gives an address whose fields are all null instead of throwing.
        if (address != null) {
            // Strings are immutable, so copying the references gives an independent copy.
            firstName = address.firstName;
            lastName = address.lastName;
            address1 = address.address1;
            address2 = address.address2;
            city = address.city;
            state = address.state;
            zip = address.zip;
            phone = address.phone;
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, and an instance of a subclass can compare equal to a
        // UscAddress.
        if (!(obj instanceof UscAddress)) {
            return false;
        }
        UscAddress other = (UscAddress) obj;
        // Objects.equals treats two nulls as equal, so two empty addresses are equal.
        return Objects.equals(firstName, other.firstName) && Objects.equals(lastName, other.lastName)
                && Objects.equals(address1, other.address1) && Objects.equals(address2, other.address2)
                && Objects.equals(city, other.city) && Objects.equals(state, other.state)
                && Objects.equals(zip, other.zip) && Objects.equals(phone, other.phone);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal addresses get equal hash
        // codes.
        return Objects.hash(firstName, lastName, address1, address2, city, state, zip, phone);
    }
}
