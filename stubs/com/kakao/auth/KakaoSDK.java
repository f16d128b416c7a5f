// Stand-in for Kakao SDK v1 com.kakao.auth.KakaoSDK: holds the adapter the Application passes to init.
package com.kakao.auth;

public class KakaoSDK {
    private static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }

    public static KakaoAdapter getAdapter() {
        if (adapter == null) {
            throw new IllegalStateException("KakaoSDK.init(adapter) has not been called");
        }
        return adapter;
    }
}
