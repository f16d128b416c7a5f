/*
 * Runs the login, registration, profile and my-page screens under Robolectric against the backend
 * that setUp starts. Each started activity is followed with follow, and results are read from the
 * app's stored values through M.getM and from the backend Store. member and file read the Store
 * under its monitor, and member returns a deep copy, so an assertion never sees later changes. The
 * stub.kakao.account and stub.facebook.account system properties steer the social logins, and
 * tearDown clears them so no account carries over to the next test. pickPicture and
 * assertUploadedPicture together check a picture from the picker result to the stored JPEG.
 */
package com.daltezo.bible.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.WizService;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.stubserver.Store;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.target_control;
import com.daltezo.bible.ui.activities.user.CLoginActivity;
import com.daltezo.bible.ui.activities.user.MyPageActivity;
import com.daltezo.bible.ui.activities.user.ProfileActivity;
import com.daltezo.bible.ui.activities.user.RegisterActivity;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, profile and my page, run from the splash as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserFlowsTest {
    /**
     * The application context, used to read the app's stored values through M.getM.
     */
    private Context ctx;

    @Before
    public void setUp() {
        // Every test starts with the backend up and the network on. Tests that go offline switch
        // it back on themselves.
        AppHost.backend();
        AppHost.online(true);
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.kakao.account");
        System.clearProperty("stub.facebook.account");
    }

    // ------------------------------------------------------------------ helpers

    private Activity follow(Class<? extends Activity> expected) {
        // Waits up to 8 s for a started intent and checks the class it names before starting it.
        // Comparing names gives a clearer failure than a later class cast would.
        Intent next = AppHost.started(8000);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity a = AppHost.start(next);
        if (a instanceof MainActivity) AppHost.settle(); // the daily full-screen popup
        return a;
    }

    private static String toastAfter(Runnable tap) {
        // The toast record is cleared first so a toast from an earlier step cannot satisfy the
        // wait. If no toast appears within 5 s, this returns null and the caller's assertEquals
        // fails.
        ShadowToast.reset();
        tap.run();
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static List<String> texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static JsonObject member(String id) {
        // The lock is held while reading so the read cannot interleave with the backend's own
        // updates. The copy is taken inside the lock so the test keeps a fixed snapshot.
        Store store = AppHost.store();
        synchronized (store) {
            JsonObject m = store.member(id);
            return m == null ? null : m.deepCopy();
        }
    }

    private static byte[] file(String path) {
        Store store = AppHost.store();
        synchronized (store) {
            return store.file(path);
        }
    }

    /** The main screen's logout; the login screen it returns to. */
    private Activity logout(Activity main) {
        main.findViewById(R.id.main_login).performClick();
        return follow(CLoginActivity.class);
    }

    /** Taps the view that opens the picture picker and answers it with a 1600x1200 PNG. */
    private void pickPicture(Activity a, int id) throws Exception {
        // Both permissions are granted first so that no permission request stands between the tap
        // and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File png = File.createTempFile("picture", ".png");
        png.deleteOnExit();
        // A blank 1600x1200 image has the 4:3 ratio that assertUploadedPicture expects to come out
        // as 1024x768 after scaling.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", png);
        a.findViewById(id).performClick();
        assertTrue(AppHost.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 3000));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Answers the picker with RESULT_OK and the file's Uri as its data, the way a gallery
        // returns a chosen image.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        while (AppHost.nextStarted() != null) ; // the picker's own request
    }

    /** The uploaded profile picture: a JPEG scaled down to at most 1024 pixels a side. */
    private static void assertUploadedPicture(String id) throws Exception {
        String path = "/data/member/profile/" + id + ".jpg";
        assertTrue(AppHost.runUntil(() -> file(path) != null, 5000));
        byte[] jpeg = file(path);
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so this checks the actual format
        // and not just the file name.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
        // Scaling 1600x1200 so that the longer side is 1024 gives a height of 1200 * 1024 / 1600 =
        // 768.
        assertEquals(1024, img.getWidth());
        assertEquals(768, img.getHeight());
    }

    /** Stores something on the backend as another client would (test data only). */
    private static void backendCall(String cmd, String... kv) throws Exception {
        // Builds a GET query from key and value pairs, URL-encoding each value as UTF-8. kv must
        // have an even length, or kv[k + 1] throws. The body is read to the end so the request
        // completes before the test goes on.
        StringBuilder q = new StringBuilder("http://app.backend.example/api_builder2/index.php?cmd=" + cmd);
        for (int k = 0; k < kv.length; k += 2)
            q.append('&').append(kv[k]).append('=').append(URLEncoder.encode(kv[k + 1], "UTF-8"));
        try (InputStream in = new URL(q.toString()).openStream()) {
            in.readAllBytes();
        }
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void passwordLoginFromTheStartRefusesAWrongPassword() {
        Activity login = AppHost.boot();
        // The login screen must offer Kakao, Facebook, registration and guest entry before
        // anything is tapped.
        assertTrue(texts(login).containsAll(List.of("카카오 로그인", "페이스북 로그인", "회원가입", "둘러보기")));
        login.findViewById(R.id.login_textview).performClick();
        // Tapping the login text must make the password login button visible.
        assertEquals(View.VISIBLE, login.findViewById(R.id.Login_btn).getVisibility());

        // With the id empty, the screen refuses with a toast.
        assertEquals("아이디를 입력 해주세요", toastAfter(() -> login.findViewById(R.id.Login_btn).performClick()));
        type(login, R.id.login_Edittext, "bible01");
        type(login, R.id.password_Edittext, "wrong");
        assertEquals("아이디와 비밀번호를 다시 확인해주세요.", toastAfter(() -> login.findViewById(R.id.Login_btn).performClick()));
        // A refused login starts nothing, and the stored token stays the string null.
        assertNull(AppHost.started(1000));
        assertEquals("null", M.getM("token", ctx));
        // Without a network the client answers 504 itself, and the screen says the login failed.
        AppHost.online(false);
        assertEquals("서버와의 통신에 실패하였습니다.", toastAfter(() -> login.findViewById(R.id.Login_btn).performClick()));
        AppHost.online(true);
        // Passwords travel in the request body, not in a URL that servers and proxies log.
        WizService api = WizServerApi.getInstance(M.getM("AppUrl", ctx)).getService();
        // Only the built request is inspected. Retrofit's Call.request() does not send it, so this
        // checks where the password is placed without a round trip.
        assertFalse(api.getUserLogin("bible01", "1234").request().url().toString().contains("1234"));
        assertFalse(api.getProfileRegisterCheck("email", "a@b.c", "", "n", "", "pw77", "").request().url().toString().contains("pw77"));

        type(login, R.id.password_Edittext, "1234");
        login.findViewById(R.id.Login_btn).performClick();
        follow(MainActivity.class);
        assertEquals("bible01", M.getM("mb_id", ctx));
        // The stored token must equal the one the backend holds for this member.
        assertEquals(member("bible01").get("token").getAsString(), M.getM("token", ctx));
    }

    @Test
    public void guestLoginReachesTheMainScreen() {
        Activity login = AppHost.boot();
        login.findViewById(R.id.guest_login_textview).performClick();
        follow(MainActivity.class);
        // The guest's id is whatever the backend assigned, so it is read back from the stored
        // values and not fixed in the test.
        String id = M.getM("mb_id", ctx);
        assertEquals("guest", M.getM("mode", ctx));
        assertEquals("guest", member(id).get("mb_mode").getAsString());
        assertEquals(member(id).get("token").getAsString(), M.getM("token", ctx));
    }

    @Test
    public void knownKakaoMemberReachesMainAndStaysLoggedOutAfterLogout() {
        // The property gives the Kakao account as comma-separated values. Here the last field is
        // empty, while newKakaoUserSetsUpAProfile puts a picture address there that becomes the
        // member's mb_profile_img.
        System.setProperty("stub.kakao.account", "1001,소망,hope@example.com,");
        Activity login = AppHost.boot();
        login.findViewById(R.id.Login_kakao_btn).performClick();
        Activity main = follow(MainActivity.class);
        assertEquals("1001", M.getM("mb_id", ctx));
        assertEquals("kakao", M.getM("mode", ctx));

        // Logging out ends the Kakao session: the login screen waits instead of signing the member back in.
        Activity again = logout(main);
        // After logout nothing starts within 2 s, and the token is back to the string null.
        assertNull(AppHost.started(2000));
        assertEquals("null", M.getM("token", ctx));
        // A deliberate tap still signs the same member in.
        again.findViewById(R.id.Login_kakao_btn).performClick();
        follow(MainActivity.class);
        assertEquals("1001", M.getM("mb_id", ctx));
    }

    @Test
    public void newKakaoUserSetsUpAProfile() throws Exception {
        String picture = "http://app.backend.example/data/img/blue.png";
        System.setProperty("stub.kakao.account", "2002,새친구,friend@example.com," + picture);
        Activity login = AppHost.boot();
        login.findViewById(R.id.Login_kakao_btn).performClick();
        Activity profile = follow(ProfileActivity.class);
        assertEquals("kakao", profile.getIntent().getStringExtra("mode"));
        assertTrue(texts(profile).containsAll(List.of("프로필 설정", "닉네임", "완료")));

        // A picture whose upload gets no answer closes its dialog and is not registered.
        AppHost.online(false);
        // Offline, the upload ends with the communication-failure toast, and no dialog may remain
        // open afterwards.
        pickPicture(profile, R.id.ImgRegister);
        assertTrue(AppHost.runUntil(() -> "서버와의 통신에 실패하였습니다.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(AppHost.latestDialog());
        AppHost.online(true);

        type(profile, R.id.EditNICK, "새친구");
        type(profile, R.id.EditINSA, "반가워요");
        profile.findViewById(R.id.register_btn).performClick();
        follow(MainActivity.class);
        JsonObject m = member("2002");
        assertEquals("kakao", m.get("mb_mode").getAsString());
        assertEquals("새친구", m.get("mb_nick").getAsString());
        assertEquals("반가워요", m.get("mb_memo").getAsString());
        // The registered picture is the Kakao account's picture, since the failed upload stored
        // none.
        assertEquals(picture, m.get("mb_profile_img").getAsString());
        assertEquals("2002", M.getM("mb_id", ctx));
        assertEquals("kakao", M.getM("mode", ctx));
    }

    @Test
    public void facebookSignInGoesThroughTheProfileFormAndUpdatesAReturningMember() {
        System.setProperty("stub.facebook.account", "3003,페북친구,fb@example.com,");
        Activity login = AppHost.boot();
        login.findViewById(R.id.Login_facebook_btn).performClick();
        Activity profile = follow(ProfileActivity.class);
        assertEquals("facebook", profile.getIntent().getStringExtra("mode"));
        type(profile, R.id.EditNICK, "페북친구");
        profile.findViewById(R.id.register_btn).performClick();
        Activity main = follow(MainActivity.class);
        assertEquals("facebook", member("3003").get("mb_mode").getAsString());

        // The token from the first sign-in is kept to check that the returning member ends up with
        // the same token.
        String token = member("3003").get("token").getAsString();

        Activity again = logout(main);
        assertNull(AppHost.started(1000));
        again.findViewById(R.id.Login_facebook_btn).performClick();
        // A returning Facebook member is also sent through the profile form, and the form's new
        // memo replaces the stored one.
        Activity back = follow(ProfileActivity.class);
        type(back, R.id.EditNICK, "페북친구");
        type(back, R.id.EditINSA, "다시 왔어요");
        back.findViewById(R.id.register_btn).performClick();
        follow(MainActivity.class);
        assertEquals("다시 왔어요", member("3003").get("mb_memo").getAsString());
        assertEquals(token, M.getM("token", ctx));
        assertEquals("3003", M.getM("mb_id", ctx));
        assertEquals("facebook", M.getM("mode", ctx));
    }

    @Test
    public void registerWithAPictureThenLogIn() throws Exception {
        Activity login = AppHost.boot();
        login.findViewById(R.id.register_textview).performClick();
        Activity reg = follow(RegisterActivity.class);
        // The second privacy text fills in asynchronously, so the test waits for any text before
        // checking the first text's heading.
        assertTrue(AppHost.runUntil(() -> ((TextView) reg.findViewById(R.id.register_privacy02)).getText().length() > 0, 5000));
        assertTrue(((TextView) reg.findViewById(R.id.register_privacy01)).getText().toString().startsWith("[서비스 이용약관]"));

        type(reg, R.id.register_id, "bible01");
        type(reg, R.id.register_pw, "pw77");
        type(reg, R.id.register_pw_confirm, "pw78");
        ((CheckBox) reg.findViewById(R.id.register_agree01)).setChecked(true);
        ((CheckBox) reg.findViewById(R.id.register_agree02)).setChecked(true);
        // A mismatched confirmation is refused with a toast.
        assertEquals("비밀번호가 일치하지 않습니다", toastAfter(() -> reg.findViewById(R.id.register_next).performClick()));
        type(reg, R.id.register_pw_confirm, "pw77");
        AppHost.online(false);
        // With matching passwords but no network, the next step fails with the communication
        // toast.
        assertEquals("서버와의 통신에 실패하였습니다.", toastAfter(() -> reg.findViewById(R.id.register_next).performClick()));
        AppHost.online(true);
        reg.findViewById(R.id.register_next).performClick();
        TextView idCheck = reg.findViewById(R.id.register_id_check);
        // Online, the id check writes its verdict into register_id_check. bible01 already exists,
        // so the id is reported as taken and nothing starts within 500 ms.
        assertTrue(AppHost.runUntil(() -> idCheck.getText().length() > 0, 5000));
        assertEquals("이미 사용중인 아이디입니다", idCheck.getText().toString());
        assertNull(AppHost.started(500));

        type(reg, R.id.register_id, "grace@example.com");
        reg.findViewById(R.id.register_next).performClick();
        Activity profile = follow(ProfileActivity.class);
        // The password is handed to the profile screen in the PW extra, where the member is then
        // created.
        assertEquals("pw77", profile.getIntent().getStringExtra("PW"));
        String picture = "http://app.backend.example/data/member/profile/grace@example.com.jpg";
        // Before any upload, the picture's address answers 404.
        assertEquals(404, ((HttpURLConnection) new URL(picture).openConnection()).getResponseCode()); // none uploaded yet
        pickPicture(profile, R.id.ImgRegister);
        assertUploadedPicture("grace@example.com");
        // The bytes served at the picture's address must equal those stored in the Store.
        try (InputStream in = new URL(picture).openStream()) {
            assertArrayEquals(file("/data/member/profile/grace@example.com.jpg"), in.readAllBytes());
        }

        type(profile, R.id.EditNICK, "은혜");
        // A nickname already in use is refused. The member still does not exist afterwards, so the
        // account is created only when the profile step succeeds.
        assertEquals("중복된 닉네임이 존재합니다", toastAfter(() -> profile.findViewById(R.id.register_btn).performClick()));
        assertNull(AppHost.started(500));
        assertNull(member("grace@example.com"));

        type(profile, R.id.EditNICK, "새가족");
        profile.findViewById(R.id.register_btn).performClick();
        Activity main = follow(MainActivity.class);
        JsonObject m = member("grace@example.com");
        assertEquals("새가족", m.get("mb_nick").getAsString());
        assertEquals(picture, m.get("mb_profile_img").getAsString());

        // Logging out and back in with the new id and password must store that id.
        AppHost.passwordLogin(logout(main), "grace@example.com", "pw77");
        assertEquals("grace@example.com", M.getM("mb_id", ctx));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void myPageShowsInfoSavesCommentAndPictureAndListsScraps() throws Exception {
        // Creates the member joy01 and two scraps directly on the backend, so the page shows data
        // that the app itself did not create.
        backendCall("REGISTER_B2_EMAIL_NEW", "mb_mode", "email", "mb_email", "joy01", "mb_nick", "기쁨", "mb_password", "pw",
                "mb_etc_info", "처음 인사", "mb_img", "null", "mb_code", "null");
        backendCall("SCRAP_CHECK_NEW", "board", "word", "wr_id", "3", "mb_id", "joy01");
        backendCall("SCRAP_CHECK_NEW", "board", "praise", "wr_id", "10", "mb_id", "joy01");

        Activity main = AppHost.passwordLogin(AppHost.boot(), "joy01", "pw");
        main.findViewById(R.id.main_mypage).performClick();
        // The page is built through its own controller so the test can later pause, stop and
        // restart the same instance.
        ActivityController<MyPageActivity> myPage = Robolectric.buildActivity(MyPageActivity.class, AppHost.started(8000)).setup();
        Activity page = myPage.get();
        RecyclerView scraps = page.findViewById(R.id.mypage_scrap_recycler);
        // Waits for both scraps and the stored memo before reading the page's texts.
        assertTrue(AppHost.runUntil(() -> scraps.getAdapter().getItemCount() == 2 && texts(page).contains("처음 인사"), 5000));
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.containsAll(List.of("기쁨", "처음 인사", "주 은혜임을", "수고하고 무거운 짐 진 자들아")));
        assertFalse(shown.contains("여호와는 나의 목자시니")); // another member's scrap

        type(page, R.id.mypage_memo, "바뀐 한마디");
        // Saving the memo must answer with a toast and write mb_memo on the backend.
        assertEquals("수정되었습니다.", toastAfter(() -> page.findViewById(R.id.mypage_save).performClick()));
        assertEquals("바뀐 한마디", member("joy01").get("mb_memo").getAsString());

        pickPicture(page, R.id.mypage_profile_img);
        assertUploadedPicture("joy01");
        // The member's picture address is updated asynchronously after the upload, so the test
        // polls for it.
        assertTrue(AppHost.runUntil(() -> member("joy01").get("mb_profile_img").getAsString()
                .equals("http://app.backend.example/data/member/profile/joy01.jpg"), 5000));

        // Row 1 must be word post 3: the intent's extras below confirm this, and its click starts
        // target_control.
        scraps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid01_cardview).performClick();
        Intent post = AppHost.started(5000);
        assertEquals(target_control.class.getName(), post.getComponent().getClassName());
        assertEquals(3, post.getIntExtra("wr_id", 0));
        assertEquals("word", post.getStringExtra("bo_name"));

        // Unscrapped in the post, it is gone from the list on coming back.
        myPage.pause().stop();
        // target_control starts and then starts another intent, which is followed in turn to reach
        // the post's screen.
        AppHost.start(post);
        Activity detail = AppHost.start(AppHost.started(5000));
        // The button's text reads 스크랩됨 while the post is scrapped and 스크랩 after the tap removes
        // the scrap.
        assertTrue(AppHost.runUntil(() -> texts(detail).contains("스크랩됨"), 5000));
        detail.findViewById(R.id.scrap_btn).performClick();
        assertTrue(AppHost.runUntil(() -> texts(detail).contains("스크랩"), 5000));
        // Restarting and resuming the page must reload the scraps, leaving one row and no text
        // from the removed post.
        myPage.restart().start().resume();
        assertTrue(AppHost.runUntil(() -> scraps.getAdapter().getItemCount() == 1, 5000));
        assertFalse(texts(page).contains("수고하고 무거운 짐 진 자들아"));
    }

    @Test
    public void theLoginPromptOnTheMainScreenOpensTheLoginScreen() {
        AppHost.boot();
        // not logged in on the main screen, as the splash leaves a user when the settings' splash_path is "main"
        Activity main = AppHost.start(new Intent(ctx, MainActivity.class));
        AppHost.settle();
        main.findViewById(R.id.main_mypage).performClick();
        // Tapped with no one logged in, the my-page entry shows a prompt dialog.
        Dialog prompt = AppHost.latestDialog();
        assertNotNull(prompt);
        prompt.findViewById(R.id.ButtonLogin).performClick();
        // The prompt's login button closes the dialog before the login screen starts.
        assertFalse(prompt.isShowing());
        Intent login = AppHost.nextStarted();
        assertEquals(CLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen learns that it was asked for through the request_login extra, which
        // carries the string true.
        assertEquals("true", login.getStringExtra("request_login"));
    }
}
