/*
 * Holds the action name of the local broadcast sent when a registration attempt ends.
 */
package com.norsabex.capsure.gcm;

public class GcmPreferences {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
