// Stand-in for Kakao SDK v1 com.kakao.util.exception.KakaoException: a Kakao sign-in failure.
package com.kakao.util.exception;

/**
 * Kakao's also carries an ErrorType.
 */
public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
