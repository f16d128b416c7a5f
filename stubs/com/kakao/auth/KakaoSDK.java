// Stand-in for Kakao SDK v1 com.kakao.auth.KakaoSDK: holds the adapter the Application passes to init.
// Each init (each start of the app) begins a fresh Session for the new application context; an opened session
// carries over only through that app's own SharedPreferences, as the real SDK keeps its token.
package com.kakao.auth;

public class KakaoSDK {
    private static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
        Session.clearCurrentSession();
    }

    public static KakaoAdapter getAdapter() {
        if (adapter == null) {
            throw new IllegalStateException("KakaoSDK.init(adapter) has not been called");
        }
        return adapter;
    }
}
