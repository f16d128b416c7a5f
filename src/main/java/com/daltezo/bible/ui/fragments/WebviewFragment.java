/*
 * Hosts a WebView that loads a fixed chapter page and lets that page's JavaScript share or copy
 * verse text through a bridge object named "android". onCreateView builds and configures the
 * WebView only once and caches the root view, so later calls hand back the same view with its page
 * still loaded. When page script calls the WebAppInterface methods, each one turns literal
 * backslash-n pairs into real line breaks. share_verse then opens a share chooser built by
 * getDefaultShareIntent, and copy_verse puts the text on the clipboard and shows a toast.
 */
package com.daltezo.bible.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.zawadz88.activitychooser.MaterialActivityChooserBuilder;
import com.daltezo.bible.R;
import com.daltezo.bible.app.Application;

public class WebviewFragment extends Fragment{

    private View rootView;
    WebView webviewFragment;

    public WebviewFragment() {
    }

    public static WebviewFragment getInstance(){
        return new WebviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the view is created again, the cached root is returned as it is, so none of the
        // setup below runs twice and the page is not reloaded.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.webfragment, container, false);
        webviewFragment = (WebView) rootView.findViewById(R.id.webviewFragment);

        // Any exception here is swallowed, so the rest of the setup runs even if this call fails.
        try {
            webviewFragment.setFocusableInTouchMode(false);
        } catch (Exception e) {

        }


        // JavaScript must be on for the page script to reach the "android" bridge that is
        // registered below.
        webviewFragment.getSettings().setJavaScriptEnabled(true);
        // 가로스크롤 비활성화
        webviewFragment.setHorizontalScrollBarEnabled(false);
        // 세로스크롤 비활성화
        webviewFragment.setVerticalScrollBarEnabled(false);
        webviewFragment.setBackgroundColor(Color.TRANSPARENT);

        webviewFragment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Log.d("Debug", "On Long Press Web View");
                // Returning true reports the long press as handled, so it is not passed on to
                // other long-click handling.
                return true;
            }
        });

        WebSettings ws = webviewFragment.getSettings();

        // 자바 스크립트가 window.open()을 사용할 수 있도록 설정
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        ws.setBuiltInZoomControls(false);

        // Together with overview mode, the page is laid out at the width it declares and then
        // shown zoomed out to fit the screen.
        ws.setUseWideViewPort(true);
        ws.setAppCacheEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE); // 항상 서버로 부터 데이터를 받아오도록 설정
        ws.setLoadWithOverviewMode(true); // Load the WebView completely zoomed out
        ws.setDefaultTextEncodingName("utf-8");
        // "Android" becomes "MobileApp Android" and every "Chrome" is removed. For example,
        // "Linux; Android 10 ... Chrome/90.0 Mobile" becomes "Linux; MobileApp Android 10 ...
        // /90.0 Mobile".
        String customUserAgent = ws.getUserAgentString().replace("Android", "MobileApp Android").replace("Chrome", "");
        ws.setUserAgentString(customUserAgent);
        // 디바이스와 연동하는 함수를 호출 설정합니다.
        webviewFragment.addJavascriptInterface(new WebAppInterface(getActivity()), "android");
        webviewFragment.loadUrl("https://bible.example/bible_content/bible_debth_new.php?book=1&chapter=1");
        webviewFragment.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){


                String extension = url.substring(url.length() - 3);

                // The default WebViewClient returns false, so every link loads inside this WebView
                // instead of going to another app.
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend){
                // A reload or back navigation that would re-post a form always re-sends the form
                // data, without asking the user.
                resend.sendToTarget();

            }

        });

        return rootView;

    }
    /**
     * Builds a plain-text ACTION_SEND intent whose title is the app name in square brackets, e.g.
     * "[App]" for the app name "App", and whose body is the given words.
     */
    private Intent getDefaultShareIntent(String Words) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_TITLE,"["+ Application.getApplicationInstance().getString(R.string.app_name) + "]");
        it.putExtra(Intent.EXTRA_TEXT, Words);
        return it;
    }
    /**
     * This is an inner, non-static class, so its methods can use the fragment's getActivity() and
     * getDefaultShareIntent.
     */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        //device.가 웹페이지에서 javascript를 이용해서 호출해 줄 수 있는 메쏘드입니다.
        //Contect는 Activity에서 전달해서 생성시 세팅해 줍니다.
        @JavascriptInterface
        public void share_verse(String words_share) {

            // The page sends line breaks as the two characters backslash and n. For example,
            // "1:1\\nIn the beginning" becomes two lines.
            String new_words = words_share.replace("\\n", "\n");

            // The chooser is built on the fragment's current activity, looked up at call time, not
            // on mContext.
            MaterialActivityChooserBuilder builder = new MaterialActivityChooserBuilder(getActivity())
                    .withIntent(getDefaultShareIntent(new_words));

            builder.show();
        }

        @JavascriptInterface
        public void copy_verse(String words_copy) {
            String new_words = words_copy.replace("\\n", "\n");
            Log.e("CHECK", new_words);
            // The clip is stored with an empty label. The toast below uses mContext, which was
            // captured when the interface was created.
            ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", new_words);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(mContext, "클립보드에 복사되었습니다.", Toast.LENGTH_SHORT).show();
        }

    }
}
