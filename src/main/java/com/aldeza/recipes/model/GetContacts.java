package com.aldeza.recipes.model;

/**
 * One phone-book contact of the SMS invite list: display name and phone number.
 */
public class GetContacts {
    private String name;
    private String phonenumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
