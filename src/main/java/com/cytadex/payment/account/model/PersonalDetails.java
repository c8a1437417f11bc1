package com.cytadex.payment.account.model;

/**
 * The account holder's name and contact details; each may be missing.
 */
public final class PersonalDetails {

    public final String firstName;

    public final String lastName;

    public final String email;

    public final String phoneNumber;

    public PersonalDetails(String firstName, String lastName, String email, String phoneNumber) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }
}
