/*
 * Builds one shared Retrofit service for the app's server, backed by an OkHttp client with an
 * on-disk response cache, and holds the endpoint path constants. getInstance builds the client on
 * its first call, and every later call returns that same object; getService hands out the Retrofit
 * proxy. Requests pass through the application interceptors in the order they were added, then
 * OkHttp's cache, and only requests that reach the server pass through ResponseCacheInterceptor.
 * When Application reports no network, OfflineCacheInterceptor asks for answers from the cache
 * only.
 */
package com.daltezo.bible.api;

import android.util.Log;

import com.daltezo.bible.app.Application;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WizServerApi {

    /**
     * Every endpoint constant is this prefix plus a cmd query value, so GET_NOTICE, for example,
     * becomes /api_builder2/index.php?cmd=GET_NOTICE.
     */
    public static final String API ="/api_builder2/index.php?cmd=";

    public static final String GET_SPLASH = API+"GET_APP_STANDARD";                         //스플래시

    public static final String LOGIN_NEW =API+"LOGIN_NEW";                                  //로그인
    public static final String GUEST_LOGIN = API+"GUEST_LOGIN";                             //게스트로그인
    public static final String REGISTER_B2_EMAIL_NEW = API+"REGISTER_B2_EMAIL_NEW";         //회원가입
    public static final String CHECK_ID_EXIST_NEW =API+"CHECK_ID_EXIST_NEW";                //회원가입시 아이디 여부확인
    public static final String CHECK_NICK_EXIST_NEW =API+"CHECK_NICK_EXIST_NEW";    //회원가입시 닉네임 여부확인

    public static final String GET_MENULIST = API+"GET_MENU_INFO_NEW";    //메뉴리스트
    public static final String GET_SUBMENULIST = API+"GET_SUB_MENU_INFO_NEW";    //서브메뉴리스트
    public static final String GET_MAIN_CTAD = API+"GET_MAIN_CTAD";                         //메인 광고
    public static final String GET_DET_TOP_CTAD = API+"GET_DET_TOP_CTAD";     //상세보기 상단 광고
    public static final String GET_DET_BOT_CTAD = API+"GET_DET_BOT_CTAD";   //상세보기 하단 광고

    public static final String GET_BOARD_NEW = API+"GET_BOARD_NEW";
    public static final String GET_CONTENT_WIDGET2= API+"GET_CONTENT_WIDGET2";
    public static final String GET_NOTICE = API+"GET_NOTICE";                                           //공지사항
    public static final String GET_WIDGET_CONTENTS_CALL_NEW = API+"GET_WIDGET_CONTENTS_CALL_NEW";
    public static final String GET_CONTENT_DETAIL_NEW =API+"GET_CONTENT_DETAIL_NEW";        //detail
    public static final String GET_CONTENT_DETAIL_REFRASH =API+"GET_CONTENT_DETAIL_REFRASH";
    public static final String GET_COMMENTS_NEW = API+"GET_COMMENTS_NEW";    //detail comment list
    public static final String GET_COMMENTS_ACTIVITY_NEW = API+"GET_COMMENTS_ACTIVITY_NEW";
    public static final String COMMENT_DELETE_NEW = API+"COMMENT_DELETE_NEW";    //코멘트 삭제
    public static final String POST_COMMENT_NEW =API+"POST_COMMENT_NEW";     //detail 코멘트 등록
    public static final String POST_COMMENT_RE_NEW =API+"POST_COMMENT_RE_NEW"; //detail 코멘트의 코멘트 등록
    public static final String POST_COMMENT_SHINGO_NEW = API+"POST_COMMENT_SHINGO_NEW";  //detail 코멘트 신고
    public static final String GOOD_CHECK_NEW = API+"GOOD_CHECK_NEW";    //좋아요 버튼
    public static final String POST_COMMENT_MODIFY_NEW = API+"POST_COMMENT_MODIFY_NEW";    //내가 쓴 코멘트 수정
    public static final String GOOD_CHECK_COMMENT_NEW = API+"GOOD_CHECK_COMMENT_NEW";    //코멘트 좋아요 버튼

    /* SCRAP*/
    public static final String GET_MEMBER_SCRAP = API+"GET_MEMBER_SCRAP";       //멤버 스크랩 리스트
    public static final String SCRAP_CHECK_NEW = API+"SCRAP_CHECK_NEW";      //스크랩 버튼
    public static final String SHORTURL_NEW = API+"SHORTURL_NEW";

    /*기타*/
    public static final String WRITE_UPLOADIMAGE = API+"WRITE_UPLOADIMAGE";           //일반글쓰기 이미지 업로드
    public static final String UPLOAD_PROFILE_IMAGE_NEW = API+"UPLOADIMAGE_NEW";    //프로필이미지 업로드
    public static final String POSTS_URL_WRITE_M = API+"POSTS_URL_WRITE_M";                   //글쓰기
    public static final String GET_POST_WRITE = API+"GET_POST_WRITE";                           //글쓰기 관련 내용 조회
    public static final String SHARE_COUNT_UP = API+"SHARE_COUNT_UP";                           //share_count 올리기
    public static final String POSTS_URL_PIKI_INFO = API+"POSTS_URL_PIKI_INFO";
    public static final String POSTS_URL_DETAIL = API+"POSTS_URL_PIKI_DETAIL";
    public static final String POST_COMMENT_REC2 = API+"POST_COMMENT_REC2";
    public static final String WIDTHRAW_NEW = API+"WIDTHRAW_NEW";                        //회원 탈퇴
    public static final String CHECK_ID_EXIST_KAKAO = API+"CHECK_ID_EXIST_KAKAO_NEW";       //카카오 회원 ID 체크
    public static final String MODIFY_PROFILE_IMAGE_NEW = API+"MODIFY_PROFILE_IMAGE_NEW";       //프로필 이미지 업로드(회원정보수정)
    public static final String COMM_DELETE = API+"COMM_DELETE";
    public static final String PRIVACY01 = API+"PRIVACY01";                                     //개인정보취급방침
    public static final String PRIVACY02 = API+"PRIVACY02";                                     //개인정보취급방침
    public static final String COMM_DETAIL = API+"COMM_DETAIL";
    public static final String MEMBER_PROFILE_MODIFY_NEW = API+"MEMBER_PROFILE_MODIFY_NEW";   //회원정보수정
    public static final String GET_MEMBER_INFO = API+"GET_MEMBER_INFO";

    public static final String GET_MEMBER_INFO_NEW= API+"GET_MEMBER_INFO_NEW";

    //Search
    public static final String POST_SEARCH_NEW_01 =API+"POST_SEARCH_NEW_01";
    public static final String POST_SEARCH_NEW_02 =API+"POST_SEARCH_NEW_02";
    public static final String POST_SEARCH_NEW_03 =API+"POST_SEARCH_NEW_03";

    public static final String GET_FAKE_ID = API+"custom_id";
    public static final String GET_FAKE_CONTENT_INFO = API+"set_info_fake";
    public static final String GET_FAKE_COMMENT = API+"posts_comments_get_fake";
    public static final String GET_FAKE_COMMENT_INSERT = API+"set_comment_fake";

    /**
     * Retrofit proxy built once in the constructor, so every request made through it shares the
     * client and cache configured there.
     */
    private WizService service;
    /**
     * Set on the first getInstance call and never reset.
     */
    private static WizServerApi instance = null;
    private static String BASE_URL;

    private WizServerApi(String url) {
        // With level NONE the logging interceptor passes requests and responses through without
        // logging anything; raising the level here turns on logging for every call.
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(logLevel);

        // Application interceptors run in the order added (content type, offline check, logging)
        // before OkHttp's cache, while the network interceptor runs only when a request actually
        // goes to the server, so responses served from the cache skip it. The cache sits in a
        // WiztheplanetApiResponses directory under the app cache dir and is capped at 5 * 1024 *
        // 1024 = 5,242,880 bytes.
        OkHttpClient okClient =
                new OkHttpClient.Builder()
                        .addNetworkInterceptor(new ResponseCacheInterceptor())
                        .addInterceptor(new ContentTypeHeaderInterceptor())
                        .addInterceptor(new OfflineCacheInterceptor())
                        .addInterceptor(loggingInterceptor)
                        .cache(new Cache(new File(Application.getApplicationInstance().getCacheDir(), "WiztheplanetApiResponses"), 5 * 1024 * 1024))
                        .build();

        // Retrofit requires the base url to end in a slash and throws IllegalArgumentException
        // otherwise; Gson converts the request and response bodies.
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(url)
                        .client(okClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

        service = retrofit.create(WizService.class);
    }

    /**
     * Only the url from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static WizServerApi getInstance(String url) {
        if (instance == null) {
            instance = new WizServerApi(url);
        }
        return instance;
    }

    public WizService getService() {
        return service;
    }

    /**
     * Replaces the Cache-Control header of each response fetched from the server before OkHttp's
     * cache decides whether to store it, so caching follows this header instead of the one the
     * server sent.
     */
    private static class ResponseCacheInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            final okhttp3.Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-size=60")
                    .build();
        }
    }

    /**
     * With no network it asks for a cached response only, accepting one up to 604800 seconds (7 ×
     * 24 × 3600, one week) past expiry; if nothing usable is cached, OkHttp answers with a 504
     * response instead of trying the network. With a network the request passes on unchanged.
     */
    private static class OfflineCacheInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!Application.hasNetwork()) {
                request =
                        request
                                .newBuilder()
                                .header("Cache-Control", "public, only-if-cached, max-stale=604800")
                                .build();
                Log.d("API", "New offline cache stored");
            }

            return chain.proceed(request);
        }
    }

    /**
     * Sets Content-Type to application/json on every request; header() replaces any value already
     * present instead of adding a second one.
     */
    private static class ContentTypeHeaderInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request =
                    chain.request()
                            .newBuilder()
                            .header("Content-Type", "application/json")
                            .build();

            return chain.proceed(request);
        }
    }
}
