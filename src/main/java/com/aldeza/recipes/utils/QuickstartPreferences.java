/*
 * Holds two string keys, each equal in value to its own name in camel case.
 */
package com.aldeza.recipes.utils;

public class QuickstartPreferences {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
