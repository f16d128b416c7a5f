/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface whose methods each return a
 * Call that the caller executes or enqueues to get the parsed response model. Nearly every request
 * goes to one PHP entry point. The cmd value in the annotation's query string picks the server
 * action, and the method's arguments are appended as query parameters, form fields or multipart
 * parts. Paths starting with a slash resolve against the host of the base URL set where the
 * Retrofit instance is built, while the few absolute URLs ignore that base entirely. The interface
 * holds no state; which JSON shapes map onto the model classes depends on the converter registered
 * with Retrofit.
 */
package com.daltezo.bible.api;

import com.daltezo.bible.api.models.ADIDResponse;
import com.daltezo.bible.api.models.AD_CLICK_CHECKResponse;
import com.daltezo.bible.api.models.BottomCustomBannerResponse;
import com.daltezo.bible.api.models.CommDetailResponse;
import com.daltezo.bible.api.models.CommModel;
import com.daltezo.bible.api.models.CommModifyResponse;
import com.daltezo.bible.api.models.CommentDeleteResponse;
import com.daltezo.bible.api.models.CommentModifyResponse;
import com.daltezo.bible.api.models.CommentRecResponse;
import com.daltezo.bible.api.models.CommentReplyResponse;
import com.daltezo.bible.api.models.CommentReportResponse;
import com.daltezo.bible.api.models.CommentResponse;
import com.daltezo.bible.api.models.ContentGoodCheckResponse;
import com.daltezo.bible.api.models.ContentScrapCheckResponse;
import com.daltezo.bible.api.models.DetailCustomAds01Response;
import com.daltezo.bible.api.models.DetailCustomAds02Response;
import com.daltezo.bible.api.models.DetailInfoRefreshResponse;
import com.daltezo.bible.api.models.DetailViewLoadMoreListResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.api.models.DetailWidgetModel;
import com.daltezo.bible.api.models.FakeCommentInsertResponse;
import com.daltezo.bible.api.models.FakeCommentResponse;
import com.daltezo.bible.api.models.FakeIdResponse;
import com.daltezo.bible.api.models.MainWidgetLIstResponse;
import com.daltezo.bible.api.models.MemberInfoResponse;
import com.daltezo.bible.api.models.MenuLIstResponse;
import com.daltezo.bible.api.models.ModifyProfileCommentResponse;
import com.daltezo.bible.api.models.ModifyUploadProfileResponse;
import com.daltezo.bible.api.models.MyPageResponse;
import com.daltezo.bible.api.models.PikiDetailModel;
import com.daltezo.bible.api.models.PikiInfoModel;
import com.daltezo.bible.api.models.PrivacyResponse;
import com.daltezo.bible.api.models.ProfileNickExistResponse;
import com.daltezo.bible.api.models.ProfileResponse;
import com.daltezo.bible.api.models.RecruitResponse;
import com.daltezo.bible.api.models.RegisterProfileResponse;
import com.daltezo.bible.api.models.ScrapModel;
import com.daltezo.bible.api.models.Search01Response;
import com.daltezo.bible.api.models.Search02Response;
import com.daltezo.bible.api.models.Search03Response;
import com.daltezo.bible.api.models.ShareCountUpModel;
import com.daltezo.bible.api.models.ShortUrlResponse;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.api.models.SubMenuLIstResponse;
import com.daltezo.bible.api.models.UserGuestLoginResponse;
import com.daltezo.bible.api.models.UserLoginKakaoResponse;
import com.daltezo.bible.api.models.UserLoginResponse;
import com.daltezo.bible.api.models.UserWidthrawResponse;
import com.daltezo.bible.api.models.ValidResponse;
import com.daltezo.bible.api.models.WriteCommentResponse;
import com.daltezo.bible.api.models.WritePostModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime through create(), reading each method's
 * annotations once. A returned Call can be executed or enqueued only once, so a retry needs
 * clone() rather than reusing the same object.
 */
public interface WizService {

    /**
     * No arguments: the full request, cmd included, is fixed by the annotation, so every call
     * fetches the same resource.
     */
    @GET("/api_builder2/index.php?cmd=GET_APP_STANDARD")
    Call<SplashResponse> getSplash();

    /**
     * The response body must be a JSON array for the List type to parse. An empty array yields an
     * empty list rather than null.
     */
    @GET("/api_builder2/index.php?cmd=GET_MENU_INFO_NEW")
    Call<List<MenuLIstResponse>> getMenuList();

    @GET("/api_builder2/index.php?cmd=GET_SUB_MENU_INFO_NEW")
    Call<List<SubMenuLIstResponse>> getSubMenuList(@Query("group_id") String group_id);

    @GET("/api_builder2/index.php?cmd=PRIVACY01")
    Call<PrivacyResponse> getPrivacy01();

    @GET("/api_builder2/index.php?cmd=PRIVACY02")
    Call<PrivacyResponse> getPrivacy02();

    /**
     * Despite being a write, this is a GET, so subject and content are URL-encoded into the query
     * string. The whole post text therefore travels in the URL rather than in a request body.
     */
    @GET("/api_builder2/index.php?cmd=GET_POST_WRITE")
    Call<WritePostModel> getPostWrite(@Query("bo_name") String bo_name,
                                      @Query("mb_id") String mb_id,
                                      @Query("subject") String subject,
                                      @Query("content") String content);

    /**
     * Sends only the board and post identifiers; the response model reports the outcome.
     */
    @GET("/api_builder2/index.php?cmd=SHARE_COUNT_UP")
    Call<ShareCountUpModel> getShareCountUp(@Query("board") String board,
                                            @Query("wr_id") String wr_id);

    /**
     * Same arguments as getPostWrite plus wr_id, which names the existing post the new subject and
     * content apply to.
     */
    @GET("/api_builder2/index.php?cmd=POSTS_URL_WRITE_M")
    Call<CommModifyResponse> getCommModify(@Query("bo_name") String bo_name,
                                           @Query("mb_id") String mb_id,
                                           @Query("subject") String subject,
                                           @Query("content") String content,
                                           @Query("wr_id") String wr_id);

    /**
     * This endpoint and several below name the board parameter board rather than bo_name. Each
     * method's keys must match what its cmd expects on the server, so callers cannot treat the two
     * names as interchangeable.
     */
    @GET("/api_builder2/index.php?cmd=COMM_DELETE")
    Call<CommModel> getCommDel(@Query("board") String board,
                               @Query("wr_id") String wr_id);

    @GET("/api_builder2/index.php?cmd=COMM_DETAIL")
    Call<CommDetailResponse> getCommDetail(@Query("bo_name") String bo_name,
                                           @Query("wr_id") String wr_id);

    /**
     * Only the member id is sent. The cmd spelling WIDTHRAW is part of the server contract and
     * must stay as written.
     */
    @GET("/api_builder2/index.php?cmd=WIDTHRAW_NEW")
    Call<UserWidthrawResponse> getUserWidthraw(@Query("mb_id") String mb_id);

    @FormUrlEncoded
    @POST("/api_builder2/index.php?cmd=LOGIN_NEW")
    Call<UserLoginResponse> getUserLogin(@Field("mb_id") String mb_id,
                                         @Field("mb_password") String mb_password);

    @GET("/api_builder2/index.php?cmd=GUEST_LOGIN")
    Call<UserGuestLoginResponse> getUserGuestLogin();

    /**
     * The Kakao variant checks by member id only and returns its own response type, distinct from
     * the plain ID check below.
     */
    @GET("/api_builder2/index.php?cmd=CHECK_ID_EXIST_KAKAO_NEW")
    Call<UserLoginKakaoResponse> getUserKakaoLogin(@Query("mb_id") String mb_id);

    /**
     * Both the ID check and the nickname check parse into ProfileNickExistResponse, so callers
     * read the same fields from either.
     */
    @GET("/api_builder2/index.php?cmd=CHECK_ID_EXIST_NEW")
    Call<ProfileNickExistResponse> getProfileIDExist(@Query("mb_id") String mb_id);

    @GET("/api_builder2/index.php?cmd=CHECK_NICK_EXIST_NEW")
    Call<ProfileNickExistResponse> getProfileNickExist(@Query("mb_nick") String mb_nick);

    /**
     * All seven values go as form fields in the POST body. Any null argument is left out of the
     * body instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("/api_builder2/index.php?cmd=REGISTER_B2_EMAIL_NEW")
    Call<RegisterProfileResponse> getProfileRegisterCheck(
            @Field("mb_mode") String mb_mode, @Field("mb_email") String mb_email,
            @Field("mb_img") String mb_img, @Field("mb_nick") String mb_nick,
            @Field("mb_code") String mb_code, @Field("mb_password") String mb_password,
            @Field("mb_etc_info") String mb_etc_info);

    /**
     * The part name closes the quoted name and appends a filename attribute, so the
     * Content-Disposition header reads name="image"; filename="profileImage.jpg" and the server
     * treats the part as a file upload. The RequestBody supplies both the bytes and their media
     * type.
     */
    @Multipart
    @POST("/api_builder2/index.php?cmd=UPLOADIMAGE_NEW")
    Call<ProfileResponse> getProfileImageUpload(
            @Part("image\"; filename=\"profileImage.jpg\" ") RequestBody file,
            @Part("id") String id);

    /**
     * Uses the same filename trick and response type as the profile upload. Only the cmd differs,
     * so the server decides where the image is stored.
     */
    @Multipart
    @POST("/api_builder2/index.php?cmd=WRITE_UPLOADIMAGE")
    Call<ProfileResponse> getAttachCommImageUpload(
            @Part("image\"; filename=\"profileImage.jpg\" ") RequestBody file,
            @Part("id") String id);

    /**
     * The new profile comment is carried in the query string alongside the member id.
     */
    @GET("/api_builder2/index.php?cmd=MEMBER_PROFILE_MODIFY_NEW")
    Call<ModifyProfileCommentResponse> getModifyProfileComment(@Query("mb_id") String mb_id,
                                                               @Query("comment") String comment);

    /**
     * Sends only mb_id. No image bytes travel with this request.
     */
    @GET("/api_builder2/index.php?cmd=MODIFY_PROFILE_IMAGE_NEW")
    Call<ModifyUploadProfileResponse> getModifyUploadProfile(
            @Query("mb_id") String mb_id);

    /**
     * Notices parse into the same ScrapModel list as member scraps, so one adapter can display
     * both.
     */
    @GET("/api_builder2/index.php?cmd=GET_NOTICE")
    Call<List<ScrapModel>> getNoticeDataList();

    /**
     * skin is passed through to the server unchanged; this interface places no limits on its
     * value.
     */
    @GET("/api_builder2/index.php?cmd=GET_MEMBER_SCRAP")
    Call<List<ScrapModel>> getScrapDataList(@Query("mb_id") String mb_id,
                                            @Query("skin") String skin);

    @GET("/api_builder2/index.php?cmd=GET_MEMBER_INFO_NEW")
    Call<MyPageResponse> getMyPageInfo(@Query("mb_id") String mb_id);

    @GET("/api_builder2/index.php?cmd=GET_MEMBER_INFO")
    Call<MemberInfoResponse> getMemberInfo(@Query("mb_id") String mb_id);

    /**
     * bo_page is a primitive int, so it is always sent, for example bo_page=2, and it can never be
     * omitted the way a null String parameter is.
     */
    @GET("/api_builder2/index.php?cmd=GET_BOARD_NEW")
    Call<List<MainWidgetLIstResponse>> getMainWidgetList(@Query("bo_table") String bo_table,
                                                         @Query("mb_id") String mb_id,
                                                         @Query("bo_page") int bo_page,
                                                         @Query("admin") String admin);

    /**
     * count and sort are Strings, so any numeric paging value must be converted to text by the
     * caller before the call.
     */
    @GET("/api_builder2/index.php?cmd=GET_WIDGET_CONTENTS_CALL_NEW")
    Call<List<DetailViewLoadMoreListResponse>> getLoadMore(@Query("bo_name") String bo_name,
                                                           @Query("skin") String skin,
                                                           @Query("count") String count,
                                                           @Query("sort") String sort);

    /**
     * The widget endpoint takes a name key besides the board, post and member identifiers, and
     * returns a list of widget entries.
     */
    @GET("/api_builder2/index.php?cmd=GET_CONTENT_WIDGET2")
    Call<List<DetailWidgetModel>> getDetailYoutubeWidget(@Query("name") String name,
                                                         @Query("mb_id") String mb_id,
                                                         @Query("bo_name") String bo_name,
                                                         @Query("wr_id") String wr_id);

    /**
     * Loads the full detail for one post. mb_id is included so the server can return
     * member-specific state with it.
     */
    @GET("/api_builder2/index.php?cmd=GET_CONTENT_DETAIL_NEW")
    Call<DetailViewWizResponse> getDetailViewWizInfo(@Query("bo_name") String bo_name,
                                                     @Query("wr_id") String wr_id,
                                                     @Query("mb_id") String mb_id);

    /**
     * Takes the same three keys as getDetailViewWizInfo but returns the separate refresh model,
     * suitable for updating an already loaded detail screen.
     */
    @GET("/api_builder2/index.php?cmd=GET_CONTENT_DETAIL_REFRASH")
    Call<DetailInfoRefreshResponse> getDetailInfoRefresh(@Query("bo_name") String bo_name,
                                                         @Query("wr_id") String wr_id,
                                                         @Query("mb_id") String mb_id);

    /**
     * The top and bottom custom ads and the main banner take no arguments; each is selected only
     * by its cmd.
     */
    @GET("/api_builder2/index.php?cmd=GET_DET_TOP_CTAD")
    Call<DetailCustomAds01Response> getCustomAd01();

    @GET("/api_builder2/index.php?cmd=GET_DET_BOT_CTAD")
    Call<DetailCustomAds02Response> getCustomAd02();

    @GET("/api_builder2/index.php?cmd=GET_MAIN_CTAD")
    Call<BottomCustomBannerResponse> getBottomCustomBanner();

    /**
     * GOOD_CHECK for posts and GOOD_CHECK_COMMENT for comments share ContentGoodCheckResponse.
     * Callers can parse both the same way, but they must choose the method that matches the item
     * being liked.
     */
    @GET("/api_builder2/index.php?cmd=GOOD_CHECK_NEW")
    Call<ContentGoodCheckResponse> getContentGoodCheck(@Query("board") String board,
                                                       @Query("wr_id") String wr_id,
                                                       @Query("mb_id") String mb_id);

    @GET("/api_builder2/index.php?cmd=GOOD_CHECK_COMMENT_NEW")
    Call<ContentGoodCheckResponse> getCommentGoodCheck(@Query("board") String board,
                                                       @Query("wr_id") String wr_id,
                                                       @Query("mb_id") String mb_id);

    /**
     * Mirrors the good check's board, wr_id and mb_id arguments, but uses the scrap cmd and its
     * own response type.
     */
    @GET("/api_builder2/index.php?cmd=SCRAP_CHECK_NEW")
    Call<ContentScrapCheckResponse> getContentScrapCheck(@Query("board") String board,
                                                         @Query("wr_id") String wr_id,
                                                         @Query("mb_id") String mb_id);

    /**
     * Both comment fetches take identical arguments and return CommentResponse lists. They differ
     * only in the cmd sent to the server.
     */
    @GET("/api_builder2/index.php?cmd=GET_COMMENTS_NEW")
    Call<List<CommentResponse>> getComments(@Query("board") String board,
                                            @Query("wr_id") String wr_id,
                                            @Query("mb_id") String mb_id);

    @GET("/api_builder2/index.php?cmd=GET_COMMENTS_ACTIVITY_NEW")
    Call<List<CommentResponse>> getCommentsActivity(@Query("board") String board,
                                                    @Query("wr_id") String wr_id,
                                                    @Query("mb_id") String mb_id);

    /**
     * Posting a comment is a GET, so the comment text is URL-encoded into the query string with
     * the board, post and member identifiers.
     */
    @GET("/api_builder2/index.php?cmd=POST_COMMENT_NEW")
    Call<WriteCommentResponse> getWriteComment(@Query("bo_name") String bo_name,
                                               @Query("wr_id") String wr_id,
                                               @Query("mb_id") String mb_id,
                                               @Query("comment") String comment);

    /**
     * Eleven positional String parameters. Swapping two arguments still compiles but sends values
     * under the wrong keys, so call sites must follow this exact order.
     */
    @GET("/api_builder2/index.php?cmd=POST_COMMENT_RE_NEW")
    Call<CommentReplyResponse> getReplyComment(@Query("mode") String mode,
                                               @Query("bo_name") String bo_name,
                                               @Query("wr_id") String wr_id,
                                               @Query("wr_parent") String wr_parent,
                                               @Query("wr_comment") String wr_comment,
                                               @Query("wr_comment_reply") String wr_comment_reply,
                                               @Query("wr_name") String wr_name,
                                               @Query("as_re_mb") String as_re_mb,
                                               @Query("as_re_name") String as_re_name,
                                               @Query("mb_id") String mb_id,
                                               @Query("comment") String comment);

    /**
     * The flag value is forwarded as-is. Its meaning is defined by the server, not by this
     * interface.
     */
    @GET("/api_builder2/index.php?cmd=POST_COMMENT_SHINGO_NEW")
    Call<CommentReportResponse> getReportComment(@Query("bo_name") String bo_name,
                                                 @Query("wr_id") String wr_id,
                                                 @Query("wr_parent") String wr_parent,
                                                 @Query("mb_id") String mb_id,
                                                 @Query("flag") String flag);

    /**
     * Has the same signature as getReplyComment, parameter for parameter, so the same positional
     * ordering rule applies. Only the cmd and the response type differ.
     */
    @GET("/api_builder2/index.php?cmd=POST_COMMENT_MODIFY_NEW")
    Call<CommentModifyResponse> getModifyComment(@Query("mode") String mode,
                                                 @Query("bo_name") String bo_name,
                                                 @Query("wr_id") String wr_id,
                                                 @Query("wr_parent") String wr_parent,
                                                 @Query("wr_comment") String wr_comment,
                                                 @Query("wr_comment_reply") String wr_comment_reply,
                                                 @Query("wr_name") String wr_name,
                                                 @Query("as_re_mb") String as_re_mb,
                                                 @Query("as_re_name") String as_re_name,
                                                 @Query("mb_id") String mb_id,
                                                 @Query("comment") String comment);

    /**
     * Deletion identifies the comment by board, wr_id and wr_parent. No member id is sent.
     */
    @GET("/api_builder2/index.php?cmd=COMMENT_DELETE_NEW")
    Call<CommentDeleteResponse> getDeleteComment(@Query("board") String board,
                                                 @Query("wr_id") String wr_id,
                                                 @Query("wr_parent") String wr_parent);

    /**
     * ori_url is percent-encoded as a query value. For example, an ampersand inside it becomes
     * %26, so it cannot split into a separate parameter.
     */
    @GET("/api_builder2/index.php?cmd=SHORTURL_NEW")
    Call<ShortUrlResponse> getShortUrl(@Query("ori_url") String ori_url);

    /**
     * An absolute URL in the annotation replaces the configured base URL, so this request goes to
     * another host no matter how the Retrofit instance was built.
     */
    @GET("http://admin.backend.example/api_dev/?cmd=ADID")
    Call<ADIDResponse> getADID(
            @Query("app_name") String name,
            @Query("package") String packageName,
            @Query("adid") String adid
    );


    /**
     * Also uses an absolute URL. It reuses ADIDResponse as its response type and adds the
     * notification's title, detail and target URL to the app and device identifiers.
     */
    @GET("http://admin.backend.example/api_dev/?cmd=NOTIFICATION_CLICK")
    Call<ADIDResponse> getNotification(
            @Query("app_name") String name,
            @Query("package") String packageName,
            @Query("adid") String adid,
            @Query("title") String title,
            @Query("detail") String detail,
            @Query("target_url") String target_url
    );

    /**
     * This path starts with a slash but points at api_dev instead of api_builder2, so it hits a
     * different script on the base URL's host. Its keys are named packageName and device_adid,
     * unlike the package and adid keys on the absolute-URL endpoints.
     */
    @GET("/api_dev/index.php?cmd=AD_CLICK_CHECK")
    Call<AD_CLICK_CHECKResponse> getAdClickCheck(
            @Query("packageName") String name,
            @Query("ad_id") String ad_id,
            @Query("device_adid") String device_adid,
            @Query("type") String type,
            @Query("status") String status
    );

    /**
     * Shares the AD_CLICK_CHECK response type, but sends no ad_id or status, only the package,
     * device id and type.
     */
    @GET("/api_dev/index.php?cmd=ADMOB_CLICK_CHECK")
    Call<AD_CLICK_CHECKResponse> getAdmobClickCheck(
            @Query("packageName") String name,
            @Query("device_adid") String device_adid,
            @Query("type") String type
    );

    /**
     * The package name is the only input. The server returns a ValidResponse for that package.
     */
    @GET("/api_dev/index.php?cmd=getAppValidations")
    Call<ValidResponse> getValid(
            @Query("packageName") String packageName
    );

    /**
     * The three search endpoints take the same search string, each returning its own result model
     * list. A caller wanting all result kinds issues three separate Calls.
     */
    @GET("/api_builder2/index.php?cmd=POST_SEARCH_NEW_01")
    Call<List<Search01Response>> getSearch01(@Query("search") String search);

    @GET("/api_builder2/index.php?cmd=POST_SEARCH_NEW_02")
    Call<List<Search02Response>> getSearch02(@Query("search") String search);

    @GET("/api_builder2/index.php?cmd=POST_SEARCH_NEW_03")
    Call<List<Search03Response>> getSearch03(@Query("search") String search);

    /**
     * POSTS_URL_PIKI_INFO and POSTS_URL_PIKI_DETAIL both key on bo_name and wr_id but parse into
     * different models.
     */
    @GET("/api_builder2/index.php?cmd=POSTS_URL_PIKI_INFO")
    Call<PikiInfoModel> pikiinfo(@Query("bo_name") String bo_name,
                                 @Query("wr_id") String wr_id);

    @GET("/api_builder2/index.php?cmd=POSTS_URL_PIKI_DETAIL")
    Call<PikiDetailModel> pikidetailinfo(@Query("bo_name") String bo_name,
                                         @Query("wr_id") String wr_id);

    /**
     * Absolute URL again, keyed only by the package name.
     */
    @GET("http://admin.backend.example/api_dev/?cmd=RECRUIT")
    Call<RecruitResponse> getRecruit(
            @Query("package") String packageName
    );

    /**
     * Takes no arguments and parses into FakeCommentResponse.
     */
    @GET("/api_builder2/index.php?cmd=posts_comments_get_fake")
    Call<FakeCommentResponse> getFakeComment();

    /**
     * Takes no arguments and parses into FakeIdResponse.
     */
    @GET("/api_builder2/index.php?cmd=custom_id")
    Call<FakeIdResponse> getFakeId();

    //fakeCommentInsert
    @GET("/api_builder2/index.php?cmd=set_comment_fake")
    Call<FakeCommentInsertResponse> getFakeCommentInsert(@Query("bo_name") String bo_name,
                                                         @Query("wr_id") String wr_id,
                                                         @Query("mb_id") String mb_id,
                                                         @Query("wr_comment") String wr_comment);

    //fakeContentInfo
    @GET("/api_builder2/index.php?cmd=set_info_fake")
    Call<FakeCommentInsertResponse> getFakeContentInfo(@Query("bo_name") String bo_name,
                                                       @Query("wr_id") String wr_id,
                                                       @Query("w_count") String w_count,
                                                       @Query("w_good") String w_good,
                                                       @Query("w_share") String w_share);

    //Comments Recomment UPload
    @Multipart
    @POST("/api_builder2/index.php?cmd=POST_COMMENT_REC2")
    Call<CommentRecResponse> getCommentRecWrite(
            @Part("image\"; filename=\"profileImage.jpg\" ") RequestBody file,
            @Part("bo_name") String bo_name,
            @Part("wr_id") String wr_id,
            @Part("mb_id") String mb_id,
            @Part("comment") String comment,
            @Part("rec_file") String rec_file
    );
}
