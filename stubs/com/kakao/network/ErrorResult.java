// Stand-in for Kakao SDK v1 com.kakao.network.ErrorResult: why a Kakao request failed.
package com.kakao.network;

/**
 * Has no getErrorCode() or getErrorMessage(), which Kakao's ErrorResult has.
 */
public class ErrorResult {
    private final int errorCode;
    private final String errorMessage;

    public ErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The app logs an error result as text. */
    @Override
    public String toString() {
        return "ErrorResult{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
