// Stand-in for the Branch SDK's BranchError.
package io.branch.referral;

public class BranchError {

    private final String message;
    /**
     * Unlike Branch's BranchError, nothing here reads the code back.
     */
    private final int errorCode;

    public BranchError(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }
}
