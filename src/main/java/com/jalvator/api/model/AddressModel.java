/*
 * Holds nine text fields of a postal address, each read and written by Gson under a JSON key
 * spelled as in its annotation, with one plain getter and setter per field. No setter validates,
 * trims or compares values, so any field may be null or empty after parsing or building, and
 * readers must allow for that.
 */
package com.jalvator.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A postal address of the member: the one checks are sent to, as the add-address screen builds it
 * and the V3 address calls send and return it. Serializable, so screens pass it in their arguments.
 */
public class AddressModel implements Serializable {

    /**
     * The explicit key names fix the JSON names, so renaming a Java field leaves the wire format
     * unchanged; a key missing from the JSON leaves its field null.
     */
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
    /**
     * country and countryCode are stored and set independently, and nothing here keeps them in
     * step, so a caller that changes one should set the other too.
     */
    @SerializedName("country")
    private String country;
    @SerializedName("countryCode")
    private String countryCode;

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

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
