/*
 * Holds one telephone dial code; toString returns it, so the object displays as just that code.
 */
package com.jalvinex.workposts;

public class Country {
    private String dialCode;


    public Country(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getDialCode() {
        return dialCode;
    }

    @Override
    public String toString() {
        return getDialCode();
    }
}
