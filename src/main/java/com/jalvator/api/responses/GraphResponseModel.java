/*
 * Gson model of the Graph "me" answer, with a getter for each field.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook member as the Graph "me" request returns it.
 */
public class GraphResponseModel {

    @SerializedName("id")
    private String id;

    /**
     * Null when the Graph answer leaves out the email.
     */
    @SerializedName("email")
    private String email;

    /**
     * Graph uses snake_case keys, which map here onto camelCase fields.
     */
    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
