/* Stand-in for the user-messaging-platform's form error: see UserMessagingPlatform. */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * This stub defines only INVALID_OPERATION, while the platform's ErrorCode also has codes for
     * internal, internet and time-out errors.
     */
    public static final class ErrorCode {
        public static final int INVALID_OPERATION = 3;

        private ErrorCode() {
        }
    }
}
