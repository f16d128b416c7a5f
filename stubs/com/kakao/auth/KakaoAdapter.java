// Stand-in for Kakao SDK v1 com.kakao.auth.KakaoAdapter: the Application's link to the SDK (its context).
package com.kakao.auth;

/**
 * Lacks getSessionConfig, which the library's adapter also offers.
 */
public abstract class KakaoAdapter {
    public abstract IApplicationConfig getApplicationConfig();
}
