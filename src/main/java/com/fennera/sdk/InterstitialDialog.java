/*
 * Shows one interstitial ad in a dialog: it fetches ad JSON, keeps it as a string in SpManager
 * under "Key.INTERSTITIAL_CACHE_DATA" with a timestamp, and renders it in a small, video/HTML or
 * image layout chosen from mAdType. The usual order is build(), which runs init() to wait for
 * FenneraSDK and clear old cache data, then loadAd() to fetch and cache, then show() to render.
 * When mediation hands back an adapter, the adapter is kept in mInterstitialAdapter and show()
 * delegates to it instead of the cache. In bacon mode, set by setBacon(), entries from a URL list
 * refreshed at most hourly take turns with normal ads. Every outcome reaches the optional
 * iFenneraInterstitialAdCallback through onLoadedAdInfo, onOpened, onClosed or onClickEvent.
 */
package com.fennera.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennera.db.BaconDB;
import com.fennera.manager.AdapterObject;
import com.fennera.manager.BlurTransformation;
import com.fennera.manager.LogPrint;
import com.fennera.manager.MediationManager;
import com.fennera.manager.FenneraHttpService;
import com.fennera.manager.SpManager;
import com.fennera.manager.Utils;
import com.fennera.sdk.callback.iFenneraCommonAdCallback;
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;
import com.fennera.sdk.callback.iFenneraMediationCallback;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is also the click listener for every layout's R.id.btn_layout close button. Which of
 * its render methods runs depends on mAdType and on whether the data came from the bacon list.
 */
@SuppressWarnings({"unused", "deprecation"})
public class InterstitialDialog extends Dialog implements View.OnClickListener {

    // Optional listener. Every call on it is guarded by a null check, so the dialog also works
    // with no listener, though it then reports nothing.
    iFenneraInterstitialAdCallback mInterstitialAdCallback = null;
    // Several paths cast this to Activity: the offline finish() in loadAd(false) and both
    // ChromeClient title and progress methods. Those paths need an Activity context.
    final Context mContext;

    // Only found in interstitial_video_layout. The 600 video layout leaves it null, so the web
    // view progress callbacks check it before use.
    private ProgressBar mProgressBar;
    private WebView mTopWebView;
    // Container that the chosen ad layout is inflated into; cleared on close together with
    // root_layout.
    private LinearLayout mTagetLayout;

    // Set to true only by setType(FULL) and never reset. init() passes it to setDialogSize, so
    // setType must come before build() to take effect.
    private boolean isFull;

    // Seconds of playback the countdown in skipCount shows before the skip label becomes active.
    private final int SKIP_TIME_SECOND = 5;
    private RelativeLayout root_layout;
    private VideoView mVideoview;
    // mCurl is the charge URL hit by sendSetChargeUrl; play_url is the decoded video address given
    // to mVideoview.
    private String mCurl, play_url;

    // Countdown ticks counted by skipCount; onPrepared resets it to 0 before each new countdown.
    private int mCount;
    private TextView mSkipView;
    // Created lazily by skipCount. It holds the one pending countdown tick, because each skipCount
    // call first removes everything queued on it.
    private Handler mHandler;
    // Window height divided by width, recomputed on each setDialogSize call; for example an
    // 864x1536 window gives 1.7778.
    private float mDisplayRatio;
    // When true, updateUI takes the image branch even for video types and first resizes the window
    // as non-full; updateUI then clears it.
    private boolean isEmptyVideoInterstitialAd = false;
    //bacon
    private boolean mIsBacon;
    // Popup type string compared against Key.INTERSTITIAL_TYPE values to choose the window size
    // and the render layout; setType overrides the stored value.
    String mAdType;
    // Whole seconds of video played, sent as "chargeSec" by sendSetChargeUrl; set on completion or
    // skip.
    private String mPlayTime;
    private boolean isbaconInstalled;
    private CheckBox mCheckbox;

    // Counts how often loadAd has waited for a site code. Each wait is 300 ms times the new count,
    // and once the count passes 5 loadAd gives up.
    private final AtomicInteger RetryCount = new AtomicInteger(0);
    private String mInterstitialSiteCode = null;

    // Mediation adapter that returned its own ad. It is cleared whenever this class caches its own
    // ad data, so at most one of the two sources drives show().
    AdapterObject mInterstitialAdapter;
    // Passed as the image size limit to CommonUtils.getFenneraAdData; -1 until setImageSizeLimit
    // is called.
    private int mImageLimit = -1;
    // Link opened by the fennera_mark view. It is taken only from non-bacon data, so it persists
    // across later renders.
    private String fenneraInfo;
    // Set from the unit id of a mediation adapter named "appbacon". Both the bacon URL-list
    // request and loadBaconAd's precondition depend on it.
    String mBarconSiteCode = null;

    // Builds without a listener; setAdListener can add one later. requestWindowFeature runs here
    // because it must come before any setContentView, which happens only at render time.
    public InterstitialDialog(Context context) {
        super(context, R.style.ThemeDim);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdType = SpManager.getString(mContext, "Key.INTERSTITIAL_POPUP_TYPE");
        // Sizes the window from the stored popup type only; isFull is still false here, and init()
        // sizes the window again from isFull.
        setDialogSize(mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()));
    }

    // Same as the one-argument constructor, but takes the listener up front.
    public InterstitialDialog(Context context, iFenneraInterstitialAdCallback sdkCallback) {
        super(context, R.style.ThemeDim);
        mInterstitialAdCallback = sdkCallback;
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdType = SpManager.getString(mContext, "Key.INTERSTITIAL_POPUP_TYPE");
        setDialogSize(mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()));
    }

    // Optional; when empty, loadAd falls back to the stored "Key.FENNERA_MEDIA_INTRO_S_VALUE" site
    // code.
    public InterstitialDialog setUnitId(String siteCode) {
        mInterstitialSiteCode = siteCode;
        return this;
    }

    // Runs init(), which clears cached data and sizes the window. Call it after setType and before
    // loadAd, because init() reads isFull.
    public InterstitialDialog build() {
        init();
        return this;
    }

    // FULL only sets the in-memory isFull flag. SHORTCUT is persisted because setBacon reads the
    // stored type, not mAdType. Every type replaces mAdType, which picks the render layout.
    public InterstitialDialog setType(Key.INTERSTITIAL_TYPE type) {
        if (type == Key.INTERSTITIAL_TYPE.FULL) {
            isFull = true;
        } else if (type == Key.INTERSTITIAL_TYPE.SHORTCUT) {
            SpManager.setString(mContext, "Key.INTERSTITIAL_POPUP_TYPE", type.toString());
        }
        mAdType = type.toString();
        return this;
    }

    /**
     * 이미지 사이즈 제한 Api
     * @param limitSize 이미지 사이즈 제한값
     * @return InterstitialDialog
     */
    public InterstitialDialog setImageSizeLimit(int limitSize) {
        // The value reaches the server request made by loadAd; a negative value is sent unchanged.
        mImageLimit = limitSize;
        return this;
    }

    // Replaces any listener given to the constructor; later callbacks go to the new one.
    public void setAdListener(iFenneraInterstitialAdCallback sdkCallback) {
        this.mInterstitialAdCallback = sdkCallback;
    }

    // Either delegates to a loaded mediation adapter or renders data already present, in bacon
    // mode a random list entry and otherwise the cache. It never fetches anything itself, so
    // loadAd must have succeeded first.
    @Override
    public void show() {

        // Adapter path: the adapter's show() runs 10 ms later, but onOpened fires at once. If the
        // adapter then refuses to show, the listener gets onOpened followed by a "No fill" report.
        if (mInterstitialAdapter != null && mInterstitialAdapter.isAdLoad()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mInterstitialAdapter.show()) {
                        if (mInterstitialAdCallback != null) {
                            mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                        }
                    }
                }
            }, 10);

            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onOpened();
            }

        } else {
            // Back-key cancelation follows the stored "Key.INTERSTITIAL_CANCELABLE" flag.
            setCancelable(SpManager.getBoolean(mContext, "Key.INTERSTITIAL_CANCELABLE"));
            // Bacon path. It returns even when the list is empty or no entry is picked, in which
            // case nothing is shown and no callback fires.
            if (mIsBacon && SpManager.getBoolean(mContext, "Key.BACON_INTERSTITIAL_VISIBLE")) {

                // bacon으로 전환되었을 경우 PopUp type은 shortCut 이므로 full, fitcenter을 신경쓰지 않아도 된다.
                String baconListData = SpManager.getString(mContext, "Key.BACON_URL_LIST_DATA");
                if (!TextUtils.isEmpty(baconListData)) {
                    String baconResult = Utils.getRandomBacon(baconListData);
                    if (!TextUtils.isEmpty(baconResult)) {
                        isbaconInstalled = false;
                        try {
                            updateUI(new JSONObject(baconResult), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }

            // The cache is cleared on the main thread before rendering, so a second show() without
            // a new loadAd reports empty data rather than repeating the ad.
            final String cacheData = SpManager.getString(mContext, "Key.INTERSTITIAL_CACHE_DATA");
            if (!TextUtils.isEmpty(cacheData)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SpManager.setString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
                            updateUI(new JSONObject(cacheData), false);
                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                });
            } else {
                // No cache and no loaded adapter: this is the only show() failure that reports
                // through the listener.
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onLoadedAdInfo(false, "Empty Ad data.. please load() first");
                }
                return;
            }
        }
    }

    // Reports onClosed only when the dialog was showing, unlike onBackPressed, which reports it in
    // every case.
    public void close() {
        if (isShowing()) {
            dismiss();
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onClosed();
            }
        }
    }

    // True in bacon mode whatever the list holds. Otherwise true when the cache string is
    // non-empty or a mediation adapter is loaded; cache expiry is checked only in loadAd.
    public boolean isLoaded() {
        if (mIsBacon) {
            return true;
        }
        if (TextUtils.isEmpty(SpManager.getString(mContext, "Key.INTERSTITIAL_CACHE_DATA"))) {
            if (mInterstitialAdapter != null && mInterstitialAdapter.isAdLoad()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    // True only when the device reports neither a permanent menu key nor a back key.
    private boolean hasSoftMenu() {
        boolean hasMenuKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    // Unlike init(), this neither waits for FenneraSDK nor clears the cache. It resizes the window
    // and recomputes bacon mode.
    protected void init(boolean isFull) {
        setDialogSize(isFull);
        setBacon();
    }

    // Retry trace while no site code is found: calls 1 to 6 schedule retries after 300, 600, 900,
    // 1200, 1500 and 1800 ms, about 6.3 s in total. Call 7 sees a count of 6, resets it and
    // reports "Empty UnitId".
    public void loadAd() {
        if (RetryCount.get() > 5) {
            RetryCount.getAndSet(0);
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onLoadedAdInfo(false, "Empty UnitId");
            }
            return;
        }

        if (TextUtils.isEmpty(mInterstitialSiteCode)) {
            // Read again on every retry, so a code stored while waiting is picked up on the next
            // attempt.
            mInterstitialSiteCode = SpManager.getString(getContext(), "Key.FENNERA_MEDIA_INTRO_S_VALUE");
        }

        if (!TextUtils.isEmpty(mInterstitialSiteCode)) {
            // Once a site code exists, the cache-mode load starts 10 ms later; the retry counter
            // is reset only on giving up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            }, 10);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, 300 * RetryCount.incrementAndGet());
        }
    }


    // Polls FenneraSDK.get once per second until it returns non-null. Only that final pass clears
    // the cached ad, sizes the window and computes bacon mode, so those steps never run against an
    // uninitialised SDK.
    protected void init() {

        if (FenneraSDK.get(mContext) == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 1000);
            return;
        } else {
            // Clears data cached by an earlier instance so show() cannot render an ad loaded
            // before this build().
            SpManager.setString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
            setDialogSize(isFull);
        }
        setBacon();
    }

    // Returns true when the bacon URL list was saved under an hour ago (3,600,000 ms). Otherwise
    // it starts an asynchronous fetch and returns false. A successful fetch stores the list and
    // its time, then calls loadBaconAd again on the main thread, where this check now returns
    // true. With no saved time (0), the first call always fetches.
    private boolean getBaconUrlListData() {
        long saveTime = SpManager.getLong(mContext, "Key.BACON_LIST_DOWNLOAD_SAVE_TIME");
        if (System.currentTimeMillis() > saveTime + 60 * 60 * 1000) {
            String baconUrl = Url.DOMAIN_PROTOCOL + "www.adserver.example/servlet/API/ver2.0/JSON/sNo/" + mBarconSiteCode + "/BACON?type=availableUrlList";
            FenneraHttpService.get(mContext, baconUrl, null).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is only logged; unlike the HTTP error paths, the listener
                    // is not told.
                    LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        try {
                            LogPrint.d("call API_FENNERA_BACON_URL_LIST");
                            String result = response.body().string();
                            // An empty body stores nothing and reports nothing, so loadBaconAd is
                            // not re-entered.
                            if (!TextUtils.isEmpty(result)) {
                                SpManager.setString(mContext, "Key.BACON_URL_LIST_DATA", result);
                                SpManager.setLong(mContext, "Key.BACON_LIST_DOWNLOAD_SAVE_TIME", System.currentTimeMillis());
                                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadBaconAd();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + e.toString());
                            if (mInterstitialAdCallback != null) {
                                mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                            }
                        }
                    } else {
                        LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + response.message());
                        if (mInterstitialAdCallback != null) {
                            mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                        }
                    }
                    // Closes the response on every path that reaches this point, the empty-body
                    // case included.
                    response.close();
                }
            });
            return false;
        }
        return true;
    }


    // isCache true prefetches, stores the data and reports readiness without showing. isCache
    // false renders the data at once. In bacon mode, data from the URL list replaces the server
    // request when it is available.
    protected void loadAd(boolean isCache) {
        if (mIsBacon && SpManager.getBoolean(mContext, "Key.BACON_INTERSTITIAL_VISIBLE")) {

            // bacon으로 전환되었을 경우 PopUp type은 shortCut 이므로 full, fitcenter을 신경쓰지 않아도 된다.
            String baconListData = SpManager.getString(mContext, "Key.BACON_URL_LIST_DATA");
            // Prefetch in bacon mode succeeds only if the list has at least one entry. Otherwise
            // bacon mode is switched off, in memory and in storage, and the normal load below
            // runs.
            if (isCache) {
                if (Utils.getBaconCount(baconListData) >= 1) {
                    if (mInterstitialAdCallback != null) {
                        mInterstitialAdCallback.onLoadedAdInfo(true, "");
                    }
                    return;
                } else {
                    mIsBacon = false;
                    SpManager.setBoolean(mContext, "Key.BACON_INTERSTITIAL_VISIBLE", false);
                }
            } else if (!TextUtils.isEmpty(baconListData)) {
                String baconResult = Utils.getRandomBacon(baconListData);
                if (!TextUtils.isEmpty(baconResult)) {
                    isbaconInstalled = false;
                    try {
                        updateUI(new JSONObject(baconResult), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }

        // Cached data older than one hour is discarded before it is read; for example data saved
        // 61 minutes ago is cleared and fetched again.
        long intersTime = SpManager.getLong(mContext, "Key.INTERSTITIAL_CACHE_DATA_TIME");
        if (System.currentTimeMillis() > intersTime + 60 * 60 * 1000) {
            SpManager.setString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
        }
        final String cacheData = SpManager.getString(mContext, "Key.INTERSTITIAL_CACHE_DATA");

        if (!TextUtils.isEmpty(cacheData)) {
            // The data is already cached, so prefetch only reports success. dismiss() keeps the
            // dialog hidden while it waits for show().
            if (isCache) {
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onLoadedAdInfo(true, "");
                }
                dismiss();
            } else {
                // Direct render clears the cache only after updateUI returns, and the clear is
                // skipped if parsing throws.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUI(new JSONObject(cacheData), false);
                            SpManager.setString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                });
            }
        } else {

            // Offline. With a listener, the failure is reported. Without one in render mode, the
            // host activity is finished, which needs mContext to be an Activity.
            if (!Utils.isConnectNetwork(mContext)) {
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
                    dismiss();
                } else {
                    dismiss();
                    if (!isCache) {
                        ((Activity) mContext).finish();
                    }
                }
                return;
            }

            // The request uses the shared default parameters plus "s", the resolved site code.
            Map<String, String> params = CommonUtils.getDefaultParams(mContext);
            params.put("s", mInterstitialSiteCode);

            CommonUtils.getFenneraAdData(mContext, mInterstitialSiteCode, params, false, mImageLimit, false, new iFenneraCommonAdCallback() {
                @Override
                public void onLoadedFenneraAdData(boolean success, final JSONObject adData, String msg) {
                    if (success) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // All results are handled on the main thread because the branches
                                // below touch views and may render.
                                if (isCache) {
                                    // With mediation enabled, MediationManager either returns ad
                                    // JSON, handled in onLoadedAdData, or a ready third-party
                                    // adapter, handled in onAdAdapter.
                                    if (Key.isMediation) {
                                        MediationManager mediationManager = new MediationManager(mContext, adData, mAdType);
                                        mediationManager.LoadMediation(new iFenneraMediationCallback() {
                                            @Override
                                            public void onLoadedAdData(String adData, AdapterObject adapter) {
                                                // Empty payloads, and payloads containing the
                                                // literal "userid=sampleuser01", are reported as "No
                                                // fill" and not cached.
                                                if (!TextUtils.isEmpty(adData) && !adData.contains("userid=sampleuser01")) {

                                                    try {

                                                        // An adapter named "appbacon" switches to the bacon
                                                        // flow with its unit id. Nothing is cached, and
                                                        // readiness is reported later by loadBaconAd.
                                                        if (adapter.getName().toLowerCase().equals("appbacon")) {

                                                            mBarconSiteCode = adapter.getUnitId();

                                                            loadBaconAd(adData);
                                                            return;
                                                        }

                                                        JSONObject jsonObject = new JSONObject(adData);
                                                        JSONArray client = jsonObject.getJSONArray("client");
                                                        JSONObject jsonData = client.getJSONObject(0);

                                                        // optInt gives 0 both for a missing "length" and for
                                                        // an explicit 0, so either case is reported as "No
                                                        // fill". A parse exception is only printed, and the
                                                        // data is still cached below.
                                                        if (jsonData.optInt("length") == 0) {
                                                            if (mInterstitialAdCallback != null) {
                                                                mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                                            }
                                                            return;
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                    // Storing the data together with its time starts the
                                                    // one-hour expiry window checked at the top of this
                                                    // method.
                                                    SpManager.setString(mContext, "Key.INTERSTITIAL_CACHE_DATA", adData);
                                                    SpManager.setLong(mContext, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());

                                                    // Dropping the adapter makes show() render the cache
                                                    // instead of delegating.
                                                    mInterstitialAdapter = null;

                                                    if (mInterstitialAdCallback != null) {
                                                        mInterstitialAdCallback.onLoadedAdInfo(true, "");
                                                    }
                                                } else {
                                                    if (mInterstitialAdCallback != null) {
                                                        mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAdAdapter(AdapterObject adapter) {
                                                // Clearing the cache leaves the adapter as the only
                                                // ready source, so show() and isLoaded() both go
                                                // through it.
                                                SpManager.setString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
                                                mInterstitialAdapter = adapter;
                                                if (mInterstitialAdCallback != null) {
                                                    mInterstitialAdCallback.onLoadedAdInfo(true, "");
                                                }
                                            }

                                            @Override
                                            public void onAdFailedToLoad(String failCause) {
                                                if (mInterstitialAdCallback != null) {
                                                    mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                                }
                                            }

                                            // A mediation ad closed by the user is reported as a
                                            // CLOSE click followed by onClosed, the same pair as
                                            // the dialog's own close button.
                                            @Override
                                            public void onAdClosed() {
                                                if (mInterstitialAdCallback != null) {
                                                    mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE);
                                                    mInterstitialAdCallback.onClosed();
                                                }
                                            }

                                            @Override
                                            public void onAdClicked() {
                                                if (mInterstitialAdCallback != null) {
                                                    mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                                                }
                                            }

                                            @Override
                                            public void onAdImpression() {

                                            }

                                            @Override
                                            public void onAppFinish() {

                                            }

                                            // A cancel reports only onClosed, with no click event.
                                            @Override
                                            public void onAdCancel() {
                                                if (mInterstitialAdCallback != null) {
                                                    mInterstitialAdCallback.onClosed();
                                                }
                                            }
                                        });
                                    } else {
                                        // Without mediation, the string form of the JSON is cached
                                        // as it is, and readiness is reported.
                                        if (TextUtils.isEmpty(adData.toString())) {
                                            if (mInterstitialAdCallback != null) {
                                                mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                            }
                                            return;
                                        } else {
                                            SpManager.setString(mContext, "Key.INTERSTITIAL_CACHE_DATA", adData.toString());
                                            SpManager.setLong(mContext, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());

                                            mInterstitialAdapter = null;
                                            if (mInterstitialAdCallback != null) {
                                                mInterstitialAdCallback.onLoadedAdInfo(true, "");
                                            }
                                        }
                                    }
                                } else {
                                    // Render mode draws the fresh data; the cache is cleared
                                    // afterwards so no stale copy is left.
                                    updateUI(adData, false);
                                    SpManager.setString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
                                }
                            }
                        });
                    } else {
                        // Server failure passes the server's message on and makes sure the dialog
                        // is not left showing.
                        if (mInterstitialAdCallback != null) {
                            mInterstitialAdCallback.onLoadedAdInfo(false, msg);
                        }
                        dismiss();
                    }
                }
            });
        }
    }

    // Entry point used after the bacon list download finishes; it passes an empty string.
    public void loadBaconAd() {
        loadBaconAd("");
    }

    // Checks three preconditions in order: a bacon unit id, an installed "com.nhn.android.search"
    // package, and a bacon list fetched within the last hour. Only then does it render an entry
    // from CommonUtils.getBaconData, 10 ms later.
    final void loadBaconAd(final String adData) {

        if (TextUtils.isEmpty(mBarconSiteCode)) {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onLoadedAdInfo(false, "Empty bacon UnitId");
            }
            return;
        }

        if (!Utils.isPackageInstalled("com.nhn.android.search", mContext)) {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
            }
            return;
        }

        // A stale list makes this return with no callback; the download's success handler calls
        // loadBaconAd again.
        if (getBaconUrlListData()) {
            final String result = CommonUtils.getBaconData(mContext);
            if (!TextUtils.isEmpty(result)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUI(new JSONObject(result), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 10);
            } else {
                // Shown when the list is fresh but getBaconData yields nothing.
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onLoadedAdInfo(false, "wrong bacon Unit or No fill");
                }
            }
        }
    }

    // Lets the top web view fill the whole dialog once the video is gone; it does nothing before
    // the video layout has been inflated.
    private void setFullSize() {
        if (mTopWebView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            mTopWebView.setLayoutParams(lp);
        }
    }

    // Attaches the video listeners that drive the countdown, charging and hiding. It is called
    // again on close, which replaces the same listeners.
    private void setVideoEvent() {

        mVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Duration is converted to whole seconds by integer division, for example 15,700
                // ms gives "15", and reported with charge type "all".
                mPlayTime = String.format("%d", (mVideoview.getDuration() / 1000));
                sendSetChargeUrl("all");
                mVideoview.setVisibility(View.GONE);
                mSkipView.setVisibility(View.GONE);
            }
        });

        mVideoview.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // The skip label stays invisible until the first countdown tick shows it one
                // second into playback.
                mSkipView.setVisibility(View.INVISIBLE);

                if (!mVideoview.isPlaying()) {
                    mVideoview.start();
                    mVideoview.setBackgroundColor(Color.alpha(0));
                    mCount = 0;
                    skipCount();
                }
            }
        });


        // Returning true marks the error as handled, so VideoView shows no error dialog; the HTML
        // content stays visible.
        mVideoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mSkipView.setVisibility(View.GONE);
                mVideoview.setVisibility(View.GONE);
                return true;
            }
        });
    }

    // Ticks once per second only while the video plays, so a pause stops the countdown. Trace:
    // ticks 1 to 5 show "4초 후 Skip" down to "0초 후 Skip", and tick 6 sets " Skip ". The click
    // listener acts only on that exact text, so skipping becomes possible after six seconds of
    // playback.
    private void skipCount() {
        if (mHandler == null) mHandler = new Handler();

        // Removes any earlier tick so only one countdown chain runs, even when onPrepared fires
        // again.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoview.isPlaying()) {
                    mCount++;

                    if (mCount < SKIP_TIME_SECOND + 1) {
                        if (mSkipView.getVisibility() != View.VISIBLE) {
                            mSkipView.setVisibility(View.VISIBLE);
                        }
                        // While counting down, the listener is removed and then added again by the
                        // recursive skipCount call below, so taps during the countdown only reach
                        // the text check.
                        if (mSkipView.hasOnClickListeners()) {
                            mSkipView.setOnClickListener(null);
                        }
                        mSkipView.setText((SKIP_TIME_SECOND - mCount)+"초 후 Skip ");
                        skipCount();
                    } else {
                        mSkipView.setText(" Skip ");
                    }
                }
            }
        }, 1000);

        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSkipView.getText().equals(" Skip ")) {
                    // Charges for the seconds actually watched up to the skip, for example 7,400
                    // ms gives "7", then stops playback for good.
                    mPlayTime = String.format("%d", (mVideoview.getCurrentPosition() / 1000));
                    sendSetChargeUrl("all");
                    mVideoview.stopPlayback();
                    mVideoview.setVisibility(View.GONE);
                    mSkipView.setVisibility(View.GONE);
                }
            }
        });


    }

    // Expands the top web view, then, when a charge URL exists, sends a GET with "ctype" and
    // "chargeSec". The response is only logged and closed, so charging never changes what the user
    // sees.
    private void sendSetChargeUrl(final String ctype) {
        setFullSize();
        if (!TextUtils.isEmpty(mCurl)) {

            Map<String, String> params = CommonUtils.getDefaultParams(mContext);
            params.put("ctype", ctype);
            params.put("chargeSec", mPlayTime);

            FenneraHttpService.get(mContext, mCurl, params).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogPrint.d("ERROR", "error => " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response != null && response.isSuccessful() && response.body() != null) {
                    } else {
                        LogPrint.d("ERROR", "error => " + response.message());
                    }
                    response.close();
                }
            });
        }
    }

    /**
     * SHORTCUT 팝업 타입이고 bacon 설정 및 bacon 지면 코드가 있을 때만 bacon 모드를 켠다.
     */
    private void setBacon() {
        mIsBacon = false;
        String baconType = SpManager.getString(mContext, "Key.INTERSTITIAL_POPUP_TYPE");
        if (!TextUtils.isEmpty(baconType) && baconType.equals(Key.INTERSTITIAL_TYPE.SHORTCUT.toString())) {
            mIsBacon = SpManager.getBoolean(mContext, "Key.BACON_INTERSTITIAL_CHECKABLE");
            String s = SpManager.getString(getContext(), "Key.FENNERA_MEDIA_BACON_S_VALUE");
            if(TextUtils.isEmpty(s)){
                mIsBacon = false;
            }
        }
    }

    /**
     * PopUp Window Size 정의.
     */
    private void setDialogSize(boolean isFull) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (isFull) {
                lp.width = dm.widthPixels;
                lp.height = dm.heightPixels;
            } else {
                // mAdType must already be set here, which is why both constructors assign it
                // before calling this.
                if (mAdType.equals(Key.INTERSTITIAL_TYPE.SMALL.toString())) {
                    lp.width = Utils.convertDpToPx(mContext, 300);
                    lp.height = Utils.convertDpToPx(mContext, 300);
                } else {
                    lp.width = (int) (dm.widthPixels * 0.8f);
                    lp.height = (int) (dm.heightPixels * 0.8f);
                }
            }

            mDisplayRatio = (float) lp.height / (float) lp.width;

            final float dimAmount = SpManager.getFloat(mContext);
            lp.dimAmount = dimAmount < 0 ? 0.6f : dimAmount;

            getWindow().addFlags(isFull ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    // Overrides the default cancel handling: it dismisses when showing and reports onClosed even
    // when the dialog was not showing.
    @Override
    public void onBackPressed() {
        try {
            if (isShowing()) {
                dismiss();
            }
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onClosed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Close button: reports a CLOSE click and onClosed, empties both content containers and
    // dismisses. The views are rebuilt by the next render.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_layout) {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE);
                mInterstitialAdCallback.onClosed();
            }
            if (mTagetLayout != null) {
                mTagetLayout.removeAllViews();
            }
            if (root_layout != null) {
                root_layout.removeAllViews();
            }
            if (mVideoview != null && mVideoview.getVisibility() == View.VISIBLE) {
                setVideoEvent();
            }
            dismiss();
        }
    }

    // Needs a non-empty client[0].data array; otherwise it reports "No fill" before showing. It
    // then shows the small layout and adds a RectBannerView 10 ms later, giving it the whole JSON
    // to render.
    private void updateSmallUI(JSONObject object) {

        try {
            JSONArray client = object.getJSONArray("client");
            JSONObject firstClient = client.getJSONObject(0);
            JSONArray dataArray = firstClient.getJSONArray("data");

            if (dataArray.length() == 0) {
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                }
                return;
            }

            super.show();

            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onOpened();
            }

            setContentView(R.layout.interstitial_fennera_small_layout);
            mTagetLayout = findViewById(R.id.container);

            findViewById(R.id.btn_layout).setOnClickListener(this);

            final RectBannerView banner = new RectBannerView(mContext, "BANNER_300x250").setBannerUnitId(mInterstitialSiteCode);
            banner.setmMainLayout();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTagetLayout.addView(banner);
                    banner.updateUI(object.toString(), false);
                }
            }, 10);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Central renderer behind every show path. SMALL goes to updateSmallUI. A non-empty type other
    // than NORMAL or FULL gets the video/HTML layout. Everything else gets an image layout chosen
    // from pcode and the image URLs. Exceptions anywhere are printed and leave whatever was
    // already shown.
    final void updateUI(final JSONObject object, final boolean is_bacon) {

        try {
            LogPrint.d("Intersitial AdData : " + object.toString());

            final String mTitle;
            String mLink;
            final String mSiteUrl;
            final String drcLink;
            int bgImage = 0;

            if(mAdType.equals(Key.INTERSTITIAL_TYPE.SMALL.toString())) {
                updateSmallUI(object);
                return;
            }

            // In bacon mode the stored visible flag is set to the opposite of this render's
            // source. A bacon render makes the next show use normal data, and a normal render
            // makes the next one use bacon.
            if(mIsBacon) {
                SpManager.setBoolean(mContext, "Key.BACON_INTERSTITIAL_VISIBLE", !is_bacon);
            }

            // The dialog is shown and onOpened is reported before the layout is set, so the
            // listener hears of the open even if decoding later fails.
            if (!TextUtils.isEmpty(mAdType) && !mAdType.equals(Key.INTERSTITIAL_TYPE.NORMAL.toString()) && !mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()) && !isEmptyVideoInterstitialAd) {
                super.show();
                if (mInterstitialAdCallback != null) mInterstitialAdCallback.onOpened();
                String type = URLDecoder.decode(object.optString("ad_type"),"UTF-8");
                // An "ad_type" containing "600" selects the 600 layout, which has no progress bar.
                if(!TextUtils.isEmpty(type) && type.contains("600")) {
                    setContentView(R.layout.interstitial_video_600_layout);
                } else {
                    setContentView(R.layout.interstitial_video_layout);
                    mProgressBar = findViewById(R.id.pb);
                }

                findViewById(R.id.btn_layout).setOnClickListener(this);

                WebView webView = findViewById(R.id.web_view);
                mTopWebView = findViewById(R.id.top_web_view);
                mVideoview = findViewById(R.id.t_video);
                mSkipView = findViewById(R.id.skip_tv);
                setVideoEvent();

                // Every field is URL-decoded as UTF-8; a missing field decodes to an empty string.
                final String drcLink_top = URLDecoder.decode(object.optString("drcUrl"), "UTF-8");
                mCurl = URLDecoder.decode(object.optString("cUrl"), "UTF-8");
                play_url = URLDecoder.decode(object.optString("play_url"), "UTF-8");
                boolean animation = object.optBoolean("animation");

                // Video plays only with a non-empty play_url and animation false. The URL has a
                // fixed prefix replaced before it is set on the view. Otherwise the top web view
                // takes the full dialog and the video view is hidden.
                if (!TextUtils.isEmpty(play_url) && !animation) {
                    play_url = play_url.replace("http://play.wecandeo.com/video/v/?key","http://api.wecandeo.com/video?k");
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoview.setVideoURI(Uri.parse(play_url));
                        }
                    });
                } else {
                    setFullSize();
                    mVideoview.setVisibility(View.GONE);
                }

                // The top web view runs the ad's HTML with JavaScript and DOM storage on and fits
                // wide pages into the view.
                WebSettings topSettings = mTopWebView.getSettings();
                topSettings.setBuiltInZoomControls(false);
                topSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                topSettings.setUseWideViewPort(true);
                topSettings.setLoadWithOverviewMode(true);
                topSettings.setSaveFormData(true);
                topSettings.setJavaScriptEnabled(true);
                topSettings.setDomStorageEnabled(true);
                ChromeClient webChromeClient = new ChromeClient();
                mTopWebView.setWebChromeClient(webChromeClient);

                // The lower web view loads drcUrl only after the top page finishes, so the two
                // loads run one after the other.
                mTopWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        if (webView != null) {
                            webView.loadUrl(drcLink_top);
                        }
                    }

                    public boolean shouldOverrideUrlLoading(WebView webView, String linkurl) {
                        Intent intent;
                        Uri linkuri = Uri.parse(linkurl);

                        if (!linkurl.contains("au_id=")) {
                            if (linkurl.contains("?")) {
                                linkuri = Uri.parse(linkurl + "&au_id=" + SpManager.getString(mContext, "Key.AUID"));
                            } else {
                                linkuri = Uri.parse(linkurl + "?au_id=" + SpManager.getString(mContext, "Key.AUID"));
                            }
                        }

                        intent = new Intent(Intent.ACTION_VIEW, linkuri);
                        Utils.getBrowserPackageName(mContext, linkuri.toString(), false);

                        return true;
                    }
                });

                mTopWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                String html = "";

                // With animation set, a fixed iframe player page replaces the ad's own "html"
                // field.
                if(animation){
                    html = "<iframe name=\"elpPlayer\" id=\"elpPlayer\" style=\"position: relative; margin: 0px auto; display: block;\" "
                            + "src=\"http://www.adserver.example/servlet/adPlayLinkBanner?s=17646&elpAdView=true\" "
                            + "marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" width=\"100%\" height=\"100%\" frameborder=\"0\"></iframe>\n";
                } else {
                    html = URLDecoder.decode(object.optString("html"), "UTF-8");
                }

                final String finalHtml = html;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null base URL with "about:blank" as history lets the HTML load
                            // without a real origin; load errors are discarded.
                            mTopWebView.loadDataWithBaseURL(null, finalHtml, "text/html", "utf-8", "about:blank");
                        } catch (Exception e) {
                        }
                    }
                });

                // Consuming every touch keeps taps on the video from reaching the views below.
                mVideoview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                // The lower web view only drives the progress bar: it shows on page start, follows
                // progress and hides at 100.
                if (webView != null) {
                    webView.setWebViewClient(new WebViewClient() {
                        public void onPageFinished(WebView view, String url) {

                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
                        }
                    });

                    WebSettings webSetting = webView.getSettings();
                    webSetting.setJavaScriptEnabled(true);

                    webView.setWebChromeClient(new WebChromeClient() {
                        public void onProgressChanged(WebView view, int progress) {
                            if (mProgressBar != null) mProgressBar.setProgress(progress);

                            if (progress == 100) {
                                if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
                            }

                        }
                    });
                }

            } else {

                // Image branch, used for NORMAL, FULL and empty types, and when
                // isEmptyVideoInterstitialAd is set.
                final JSONObject jsonData;
                String target ="";
                JSONArray jsonArray = null;

                // Server data must hold client[0] with a "data" array; an empty array reports "No
                // fill" before anything is shown. Bacon data is a single flat entry and skips this
                // check.
                if (!is_bacon) {
                    JSONArray client = object.getJSONArray("client");
                    JSONObject firstClient = client.getJSONObject(0);
                    fenneraInfo = firstClient.optString("fenneraInfo");
                    jsonArray = firstClient.getJSONArray("data");
                    target = firstClient.optString("target");

                    if (jsonArray.length() == 0) {
                        if (mInterstitialAdCallback != null) {
                            mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                        }
                        return;
                    }
                }

                // Resizes the window as non-full before showing; the flag is cleared right after.
                if(isEmptyVideoInterstitialAd) {
                    setDialogSize(false);
                }

                isEmptyVideoInterstitialAd = false;

                // Shown before the content is set. The bacon image paths below may hide() again
                // until the image passes its check.
                super.show();

                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onOpened();
                }

                if (is_bacon) {
                    jsonData = object;
                } else {
                    jsonData = jsonArray.getJSONObject(0);
                }

                final String pcode = jsonData.optString("pcode");
                // Falls back to the dialog's site code when the entry has no "s"; used in the
                // impression URL.
                String sno = TextUtils.isEmpty(jsonData.optString("s")) ? mInterstitialSiteCode : jsonData.optString("s");
                mSiteUrl = jsonData.optString("site_url");
                String userId = jsonData.optString("user_id");
                drcLink = jsonData.optString("drc_link", "");

                // Link priority: bacon uses "drc_link"; server data uses "drcUrl" when present,
                // otherwise "purl".
                if (is_bacon) {
                    mLink = drcLink;
                } else if (!TextUtils.isEmpty(jsonData.optString("drcUrl"))) {
                    mLink = jsonData.optString("drcUrl");
                } else {
                    mLink = jsonData.optString("purl");
                }
                if (is_bacon) {
                    String _link = Uri.parse(mLink).getQueryParameter("slink");
                    if (!TextUtils.isEmpty(_link)) {
                        _link = URLDecoder.decode(_link, "UTF-8");
                    }

                    if(!TextUtils.isEmpty(_link)) {
                        mLink = _link;
                    }
                }
                mTitle = is_bacon ? URLDecoder.decode(jsonData.optString("site_title"), "UTF-8") : jsonData.optString("site_name");
                String siteCode = is_bacon ? URLDecoder.decode(jsonData.optString("site_code"), "UTF-8") : CommonUtils.getParameter(mLink, "sc");
                String advrtsReplcCode = jsonData.optString("advrtsReplcCode", "");
                String ctaTxt = jsonData.optString("cta_text", "");
                String increase_view_key = jsonData.optString("increaseViewKey");


                // 백그라운드 이미지 인터스티셜 layout
                final int[] resID = new int[]{R.layout.fennera_interstitial_bg, R.layout.fennera_interstitial_bg2, R.layout.fennera_interstitial_bg3};

                // For server data without pcode, bgImage becomes 1 or 2 at random (nextInt(2) is 0
                // or 1, plus 1) when both tall image URLs have their last '.' before index 30. A
                // missing URL gives lastIndexOf -1, so two missing tall images always give a
                // random background.
                if (!is_bacon) {
                    if (TextUtils.isEmpty(pcode)) {
                        if (jsonData.optString("mimg_720_1230").lastIndexOf(".") < 30) {
                            if(jsonData.optString("mimg_800_1500").lastIndexOf(".") < 30) {
                                bgImage = new Random().nextInt(2) + 1;
                            }
                        }
                    }
                }
                setContentView(resID[bgImage]);

                root_layout = findViewById(R.id.fullimg_layout);

                mTagetLayout = findViewById(R.id.t_layout);

                findViewById(R.id.btn_layout).setOnClickListener(this);

                // Links containing "adgubun=AT" with a known site code update the frequency record
                // for that site.
                if (mLink.contains("adgubun=AT") && !TextUtils.isEmpty(siteCode)) {
                    CommonUtils.setApFrequency(mContext, siteCode);
                }

                // An impression is sent only when the entry has an "increaseViewKey".
                if (!TextUtils.isEmpty(increase_view_key)) {
                   Utils.sendAdImpression(mContext, "www.adserver.example/servlet/API/ver3.0/JSON/sNo/" + sno + "/VIEW"
                           , increase_view_key, target, 1);
                }

                // No pcode with bgImage 0 gives the image card; no pcode with bgImage 1 or 2 gives
                // the alternative layouts; a pcode gives the product layout with price.
                if (TextUtils.isEmpty(pcode)) {

                    if(bgImage == 0) {
                        findViewById(R.id.fennera_light).setVisibility(View.INVISIBLE);
                        View.inflate(mContext, R.layout.interstitial_fennera_ad_layout, mTagetLayout);
                        ImageView blurImg = mTagetLayout.findViewById(R.id.blur_img);
                        final ImageView targetimg = mTagetLayout.findViewById(R.id.t_img);
                        TextView title = mTagetLayout.findViewById(R.id.t_title);
                        LinearLayout layout = mTagetLayout.findViewById(R.id.desc_fennera_layout);
                        TextView descTxt = mTagetLayout.findViewById(R.id.t_desc);

                        if (root_layout != null) {
                            root_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                        }

                        // The description prefers "desc_web"; otherwise "site_desc1", which is
                        // URL-decoded only for bacon data.
                        title.setText(mTitle);

                        String desc = jsonData.optString("desc_web");
                        if(TextUtils.isEmpty(desc)) {
                            if(is_bacon) {
                                desc = URLDecoder.decode(jsonData.optString("site_desc1"));
                            } else {
                                desc = jsonData.optString("site_desc1");
                            }
                        }
                        descTxt.setText(desc);
                        // Candidate images in priority order. The loop uses the first URL whose
                        // text after the last '.' is jpg, png or gif; a URL with no '.' is
                        // compared whole. At most one image is loaded, because of the break after
                        // builder.into.
                        final String[] imgUrl = new String[]{jsonData.optString("mimg_720_1230"), jsonData.optString("mimg_800_1500"), jsonData.optString("mimg_640_350"), jsonData.optString("mimg_850_800"), jsonData.optString("mimg_250_250"), jsonData.optString("img")};
                        for (int i = 0; i < imgUrl.length; i++) {
                            final int c = i;
                            String ext = imgUrl[i].substring(imgUrl[i].lastIndexOf(".") + 1);
                            if (ext.equals("jpg") || ext.equals("png") || ext.equals("gif")) {
                                RequestBuilder builder = null;

                                // The two tall images (indices 0 and 1) replace the card: a
                                // full-size ImageView is added to root_layout, the card is hidden,
                                // and blurImg is pointed at the new view.
                                if(i < 2) {
                                    mTagetLayout.setVisibility(View.GONE);
                                    final ImageView firstImage = new ImageView(mContext);
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                                    firstImage.setLayoutParams(lp);
                                    root_layout.addView(firstImage);
                                    blurImg = firstImage;
                                    Glide.with(mContext).load(imgUrl[c]).fitCenter().dontAnimate().into(firstImage);

                                    if(!is_bacon) {
                                        builder = Glide.with(mContext).load(imgUrl[c]).fitCenter().dontAnimate();
                                    } else {
                                        // Bacon hides the dialog and loads "img" with a listener.
                                        // On success the drawable's palette result is compared
                                        // with 16777215: a match reports "No Image" and dismisses,
                                        // anything else shows the dialog again and records the
                                        // install icon.
                                        hide();
                                        builder = Glide.with(mContext).load(jsonData.optString("img")).fitCenter().dontAnimate()
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        if (mInterstitialAdCallback != null) {
                                                            mInterstitialAdCallback.onLoadedAdInfo(false, "No Image");
                                                        }
                                                        // A failed bacon image load is reported and
                                                        // dismissed, and it is still recorded in BaconDB.
                                                        dismiss();
                                                        if(is_bacon){
                                                            BaconDB db = new BaconDB(mContext);
                                                            db.insertInstallIcon(mTitle, mSiteUrl);
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        try {
                                                            new Handler().post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (firstImage.getDrawable() != null
                                                                            && CommonUtils.setPalette(((BitmapDrawable) firstImage.getDrawable()).getBitmap()) == 16777215) {
                                                                        /*
                                                                         * 이미지로드가 안되었을 경우 집계를 안한다..
                                                                         */
                                                                        if (mInterstitialAdCallback != null) {
                                                                            mInterstitialAdCallback.onLoadedAdInfo(false, "No Image");
                                                                        }
                                                                        dismiss();
                                                                        return;
                                                                    } else {
                                                                        InterstitialDialog.super.show();
                                                                        BaconDB db = new BaconDB(mContext);
                                                                        db.insertInstallIcon(mTitle, mSiteUrl);
                                                                    }
                                                                }
                                                            });

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            /*
                                                             * 이미지로드가 안되었을 경우 집계를 안한다..
                                                             */
                                                            if (mInterstitialAdCallback != null) {
                                                                mInterstitialAdCallback.onLoadedAdInfo(false, "No Image");
                                                            }
                                                            dismiss();
                                                        }
                                                        return false;
                                                    }
                                                });
                                    }

                                } else {

                                    // The description row appears only when the wide image at
                                    // index 2 is the one chosen.
                                    if(i == 2) layout.setVisibility(View.VISIBLE);

                                    // Without a blur view in the layout, the loop stops before any
                                    // image is loaded.
                                    if(blurImg == null) break;
                                    Glide.with(mContext).load(imgUrl[i]).fitCenter().dontAnimate().into(targetimg);

                                    if(is_bacon) { hide(); }
                                    // The blurred background sits at half opacity behind the sharp
                                    // image.
                                    blurImg.setAlpha(0.5f);

                                    // Loads a blurred copy (radius 5) into the background. On
                                    // failure the sharp image is widened to MATCH_PARENT and
                                    // reloaded center-cropped. On success, bacon data first passes
                                    // the same palette check as above, then the sharp image is
                                    // reloaded center-cropped.
                                    builder = Glide.with(mContext).load(imgUrl[i]).transform(new BlurTransformation(mContext, 5)).fitCenter().dontAnimate()
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) targetimg.getLayoutParams();
                                                    lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                                    targetimg.setLayoutParams(lp2);
                                                    Glide.with(mContext).load(imgUrl[c]).fitCenter().centerCrop().dontAnimate().into(targetimg);

                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    try {
                                                        if (is_bacon) {
                                                            if (targetimg.getDrawable() != null
                                                                    && CommonUtils.setPalette(((BitmapDrawable) targetimg.getDrawable()).getBitmap()) == 16777215) {
                                                                /*
                                                                 * 이미지로드가 안되었을 경우 집계를 안한다..
                                                                 */
                                                                if (mInterstitialAdCallback != null) {
                                                                    mInterstitialAdCallback.onLoadedAdInfo(false, "No Image");
                                                                }
                                                                dismiss();
                                                                return false;
                                                            }
                                                            InterstitialDialog.super.show();
                                                        }

                                                        Glide.with(mContext).load(imgUrl[c]).fitCenter().centerCrop().dontAnimate().into(targetimg);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        /*
                                                         * 이미지로드가 안되었을 경우 집계를 안한다..
                                                         */
                                                        if (mInterstitialAdCallback != null) {
                                                            mInterstitialAdCallback.onLoadedAdInfo(false, "No Image");
                                                        }
                                                        dismiss();
                                                    }
                                                    return false;
                                                }
                                            });
                                }

                                // Binds whichever builder was prepared above to blurImg, which for
                                // tall images is the full-size ImageView added to root_layout.
                                builder.into(blurImg);
                                break;
                            }
                        }

                    }
                    else {

                        String logo2, btnRes, desc, desc2, pnm;

                        // bgImage 1 uses layout2 and bgImage 2 uses layout3. Their button image
                        // follows the same choice below.
                        View.inflate(mContext, bgImage == 1 ? R.layout.interstitial_fennera_ad_layout2 : R.layout.interstitial_fennera_ad_layout3, mTagetLayout);
                        ImageView t_logo1_img, t_logo2_img, t_img_view, t_btn;
                        TextView t_title, t_desc;
                        t_logo1_img = mTagetLayout.findViewById(R.id.logo1_img);
                        t_logo2_img = mTagetLayout.findViewById(R.id.logo2_img);
                        t_img_view = mTagetLayout.findViewById(R.id.t_img);
                        t_btn = mTagetLayout.findViewById(R.id.t_btn);
                        t_title = mTagetLayout.findViewById(R.id.t_title);
                        t_desc = mTagetLayout.findViewById(R.id.t_desc);

                        logo2 = jsonData.optString("logo2");
                        String schon_logo = jsonData.optString("schon_logo");
                        final String[] resourceURL = new String[]{jsonData.optString("mimg_850_800"), jsonData.optString("mimg_250_250"), jsonData.optString("img")};

                        // Shows the first of the three URLs with an image extension,
                        // center-cropped; when none matches, the view stays empty.
                        for (int i = 0; i < 3; i++) {
                            String ext = resourceURL[i].substring(resourceURL[i].lastIndexOf(".") + 1);

                            if (ext.equals("jpg") || ext.equals("png") || ext.equals("gif")) {
                                Glide.with(mContext).load(resourceURL[i]).fitCenter().centerCrop().dontAnimate().into(t_img_view);
                                break;
                            }
                        }


                        // The drawable resource id is kept as a string and parsed back into an int
                        // for Glide below.
                        btnRes = bgImage == 1 ? R.drawable.interstitial_click_2 + "" : R.drawable.interstitial_click_3 + "";
                        desc = jsonData.optString("desc");
                        desc2 = jsonData.optString("site_desc1");
                        // Title falls back from "desc" to "pnm", and the subtitle from
                        // "site_desc1" to "site_desc2".
                        pnm = TextUtils.isEmpty(desc) ? jsonData.optString("pnm") : desc;
                        desc2 = TextUtils.isEmpty(desc2) ? jsonData.optString("site_desc2") : desc2;

                        t_title.setText(pnm);
                        t_desc.setText(desc2);

                        if (!TextUtils.isEmpty(logo2)) {
                            Glide.with(mContext).load(logo2).into(t_logo1_img);
                        }
                        if (!TextUtils.isEmpty(schon_logo)) {
                            Glide.with(mContext).load(schon_logo).into(t_logo2_img);
                        }

                        Glide.with(mContext).load(Integer.parseInt(btnRes)).fitCenter().into(t_btn);
                    }
                } else {
                    // Product layout for entries with a pcode: it hides the bacon background when
                    // present and shows the light overlay.
                    RelativeLayout bacon_bg = findViewById(R.id.bacon_bg);
                    if(bacon_bg != null) {
                        bacon_bg.setVisibility(View.GONE);
                    }
                    findViewById(R.id.fennera_light).setVisibility(View.VISIBLE);
                    View.inflate(mContext, R.layout.interstitial_sr_layout, mTagetLayout);
                    root_layout.setBackgroundColor(Color.parseColor("#eaeaea"));

                    ImageView logo = mTagetLayout.findViewById(R.id.t_logo);
                    final ImageView thumb = mTagetLayout.findViewById(R.id.t_img);
                    TextView t_title = mTagetLayout.findViewById(R.id.t_title);
                    TextView t_price = mTagetLayout.findViewById(R.id.t_price);
                    TextView t_title1 = mTagetLayout.findViewById(R.id.t_title1);
                    TextView t_title2 = mTagetLayout.findViewById(R.id.t_title2);
                    ImageView blurImg = mTagetLayout.findViewById(R.id.blur_img);
                    RelativeLayout imageRl = mTagetLayout.findViewById(R.id.image_layout);

                    String logourl = jsonData.optString("logo2");
                    if (!TextUtils.isEmpty(logourl)) {
                        Glide.with(mContext).load(logourl).into(logo);
                    }

                    String pnm = jsonData.optString("pnm");
                    String desc = jsonData.optString("price");

                    String title1_title = jsonData.optString("site_name");
                    String title2_desc = jsonData.optString("site_desc");
                    // The product name falls back to "site_desc1" when "pnm" is empty.
                    pnm = TextUtils.isEmpty(pnm) ? jsonData.optString("site_desc1") : pnm;

                    t_title1.setText(title1_title);
                    t_title2.setText(title2_desc);

                    // FULL windows allow the title two lines.
                    if (mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                        t_title.setMaxLines(2);
                    }
                    t_title.setText(pnm);

                    // Replace code "02" or "2" turns the price view into a call-to-action button
                    // showing "cta_text". It is 42 dp tall and at least 200 dp wide. setTextSize
                    // reads its argument as scaled pixels, so the pixel value for 6 dp is used as
                    // an sp size.
                    if (TextUtils.equals(advrtsReplcCode, "02") || TextUtils.equals(advrtsReplcCode, "2")) {
                        ViewGroup.LayoutParams params = t_price.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = Utils.convertDpToPx(mContext, 42);
                        t_price.setLayoutParams(params);

                        t_price.setGravity(Gravity.CENTER);
                        t_price.setMinWidth(Utils.convertDpToPx(mContext, 200));
                        t_price.setTextColor(Color.WHITE);
                        t_price.setText(ctaTxt);
                        t_price.setTextSize(Utils.convertDpToPx(mContext, 6));
                        t_price.setBackground(mContext.getResources().getDrawable(R.drawable.round_banner_text));
                    } else {
                        // Otherwise a non-empty price is formatted by CommonUtils.getCommaNumeric
                        // and followed by the fennera_won string.
                        if (!TextUtils.isEmpty(desc) && t_price != null) {
                            desc = CommonUtils.getCommaNumeric(desc) + mContext.getResources().getString(R.string.fennera_won);
                            t_price.setText(desc);
                        }
                    }


                    // The image area is made square, as wide as the window minus its side margins;
                    // for example an 864 px window with 20 px margins gives an 824x824 area.
                    String resourceURL = jsonData.optString("img");
                    if (!TextUtils.isEmpty(resourceURL)) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageRl.getLayoutParams();
                        lp.width = getWindow().getAttributes().width - lp.leftMargin - lp.rightMargin;
                        lp.height = lp.width;
                        imageRl.setLayoutParams(lp);

                        if (blurImg != null) {
                            // The thumbnail loads only after the blurred background succeeds or
                            // fails, so the background is requested first.
                            final RequestListener<Drawable> thumbListener = new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Glide.with(mContext).load(resourceURL).fitCenter().centerCrop().dontAnimate().into(thumb);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    Glide.with(mContext).load(resourceURL).fitCenter().centerCrop().dontAnimate().into(thumb);
                                    return false;
                                }
                            };

                            // 블러 이미지를 먼저 받은 뒤 썸네일을 로드한다.
                            Glide.with(mContext).load(resourceURL).transform(new BlurTransformation(mContext, 5)).dontAnimate().listener(thumbListener).into(blurImg);

                        } else {
                            Glide.with(mContext).load(resourceURL).fitCenter().centerCrop().dontAnimate().into(thumb);
                        }
                    }
                }

                // The mark opens fenneraInfo only when a normal render has set it; otherwise the
                // mark has no click action.
                final ImageView fenneraMark = findViewById(R.id.fennera_mark);
                // fenneraInfo is set only from non-bacon data, so a bacon render uses the value left
                // by the last normal render.
                if(fenneraMark != null && !TextUtils.isEmpty(fenneraInfo)) {
                    fenneraMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.getBrowserPackageName(mContext, fenneraInfo, false);
                        }
                    });
                }


                // Copied into a final local so the click handler uses the link resolved for this
                // render.
                final String clickLink = mLink;
                root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mInterstitialAdCallback != null) {
                            mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                        }

                        // Bacon click: the icon is "site_icon" when it contains ".png", else
                        // "mimg_250_250", else "img". A fixed custom-scheme shortcut URI is built
                        // in which only the link is URL-encoded, handed to FenneraService,
                        // recorded in BaconDB, and the link is opened with the flag set to true.
                        if (is_bacon) {
                            try {
                                String icon = jsonData.optString("site_icon");
                                if (!icon.contains(".png")) {
                                    icon = jsonData.optString("mimg_250_250");
                                    if (TextUtils.isEmpty(icon)) {
                                        icon = jsonData.optString("img");
                                    }
                                }
                                StringBuilder uriBuilder = new StringBuilder();
                                uriBuilder.append("naversearchapp://addshortcut");
                                uriBuilder.append("?").append("url=").append(URLEncoder.encode(drcLink, "utf-8"));
                                uriBuilder.append("&").append("icon=").append(icon);
                                uriBuilder.append("&").append("title=").append(mTitle);
                                uriBuilder.append("&").append("serviceCode=nstore");
                                uriBuilder.append("&").append("version=7");

                                Uri uri = Uri.parse(uriBuilder.toString());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // The shortcut request goes to FenneraService as a string extra, and
                                // the install is recorded before the link opens.
                                Intent baconIntent = new Intent(mContext, FenneraService.class);
                                baconIntent.putExtra("url", uriBuilder.toString());
                                mContext.startService(baconIntent);

                                BaconDB db = new BaconDB(mContext);
                                db.insertInstallIcon(mTitle, mSiteUrl);

                                Utils.getBrowserPackageName(mContext, clickLink, true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Normal clicks only report ADCLICK and open the resolved link.
                            Utils.getBrowserPackageName(mContext, clickLink, false);
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Undoes the registration made in onAttachedToWindow; the two must stay paired or the
    // unregister call fails.
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext.unregisterReceiver(scrOnReceiver);
    }

    // Registered only while the dialog is attached, so screen events reach it only while it can be
    // seen.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(scrOnReceiver, screenFilter);
    }

    // Screen off pauses a playing video and sets the label to " Skip ", which makes skipping
    // available at once. Screen on resumes only a video that had already played (position above
    // 0).
    BroadcastReceiver scrOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (mVideoview != null && mVideoview.isPlaying()) {
                    mVideoview.pause();
                    // Removes only queued items whose token is mHandler itself.
                    mHandler.removeCallbacksAndMessages(mHandler);
                    mSkipView.setText(" Skip ");
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                if (mVideoview != null) {
                    if (mVideoview.getCurrentPosition() > 0) {
                        mVideoview.start();
                    }
                }
            }
        }
    };

    // Chrome client for the top web view only. It forwards progress and title to the host Activity
    // and opens new-window requests outside the dialog.
    private class ChromeClient extends WebChromeClient {
        private View loadingView;

        /**
         * Progress is scaled from 0..100 to the window's 0..10000 range, for example 50 becomes
         * 5000.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity)mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ((Activity)mContext).setTitle(title);
        }

        /**
         * Asks the user per origin. OK grants, while Cancel or dismissing denies; the final false
         * means the answer is not remembered.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(mContext)
                    .setTitle(origin)
                    .setMessage("위치 정보 사용을 허용하시겠습니까?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        /**
         * Full-screen custom views are ignored, so HTML video cannot leave the dialog.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        /**
         * Inflated once and reused on later requests.
         */
        @Override
        public View getVideoLoadingProgressView() {
            if (loadingView == null) {
                loadingView = LayoutInflater.from(mContext).inflate(R.layout.video_loading_progress, null);
            }
            return loadingView;
        }

        /**
         * Reads the tapped link from requestFocusNodeHref's "url" data, adds au_id as the top
         * client does, and opens it outside the dialog. Returning true means no new WebView window
         * is created; errors are printed.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Intent intent;
            Uri linkuri = null;
            try {
                intent = new Intent(Intent.ACTION_VIEW);

                Handler handler = view.getHandler();
                Message message = handler.obtainMessage();
                view.requestFocusNodeHref(message);

                String linkurl = message.getData().getString("url");
                linkuri = Uri.parse(linkurl);
                if (!linkurl.contains("au_id=")) {
                    if (linkurl.contains("?")) {
                        linkuri = Uri.parse(linkurl + "&au_id=" + SpManager.getString(mContext, "Key.AUID"));
                    }
                    else {
                        linkuri = Uri.parse(linkurl + "?au_id=" + SpManager.getString(mContext, "Key.AUID"));
                    }
                }
                intent.setData(linkuri);
                Utils.getBrowserPackageName(mContext, linkuri.toString(), false);
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
            return true;
        }
    }

}
