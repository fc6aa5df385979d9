/*
 * Numeric error codes whose toString returns the bare number, for example "1001".
 */
package se.obtadex.core;

public enum ErrorCode {
    PHONE_NUMBER_NOT_TRUSTED(1001),
    SMS_VERIFICATION_FAILED(1002);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }


    public String toString() {
        return Integer.toString(code);
    }

}
