// Stand-in for Kakao SDK v1 com.kakao.auth.AuthType: how Session.open signs in.
package com.kakao.auth;

/**
 * Only this constant, unlike the library's enum, which has other sign-in types.
 */
public enum AuthType {
    KAKAO_LOGIN_ALL
}
