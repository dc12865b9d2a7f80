/*
 * Carries a failed blocking billing call's IabResult to the caller. The exception message is taken
 * from that result.
 */
package com.norsabex.capsure.utils.billing;

/**
 * Thrown by IabHelper's blocking calls when the store answers with an error.
 */
public class IabException extends Exception {
    private final IabResult result;

    public IabException(IabResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public IabException(int response, String message) {
        // A convenience form that builds the IabResult from a code and a message.
        this(new IabResult(response, message));
    }

    public IabResult getResult() {
        return result;
    }
}
