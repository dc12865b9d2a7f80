/*
 * Pairs a response code with a log message that always carries that code. Only a code equal to
 * IabHelper's OK constant counts as success.
 */
package com.norsabex.capsure.utils.billing;

/**
 * The outcome of a billing operation: the store's response code (0 is OK) or one of IabHelper's
 * own negative codes, and a message for the log.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // For example (1, "Failed") gives "Failed (response: 1)", while a null or empty message
        // with code 1 gives "Response 1".
        this.message = message != null && !message.isEmpty()
                ? message + " (response: " + response + ")"
                : "Response " + response;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
