/*
 * Static helpers shared across the app: they show and dismiss one progress dialog and four custom
 * dialogs, read and write string and int values in the private "settings" preference file, load
 * images with Glide according to four flags, and convert pixels or format today's date. Each
 * dialog lives in a static field set by its show method, so every hide method acts on the instance
 * its show method last created and must be called after it. Settings are written with commit, so
 * every setter blocks until the write finishes and returns whether it succeeded.
 */
package com.daltezo.bible.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.daltezo.bible.dialog.CommentDialog;
import com.daltezo.bible.dialog.CommentModifyDialog;
import com.daltezo.bible.dialog.RegisterDialog;
import com.daltezo.bible.dialog.ShingoDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class M {
    /**
     * Reassigned from the caller's context at the start of each preference method, so no value is
     * carried from one call to the next.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Set only by showDialog; hideDialog reads it, so a second showDialog before hideDialog
     * replaces the reference held here.
     */
    private static ProgressDialog mDialog;
    /**
     * Each of these four fields has the same name as its type; where the name is used as an
     * expression, Java resolves it to the field, so calls such as CommentDialog.show() act on the
     * stored instance, while new CommentDialog(...) still names the class.
     */
    private static CommentDialog CommentDialog;
    private static CommentModifyDialog CommentModifyDialog;
    private static RegisterDialog RegisterDialog;
    private static ShingoDialog ShingoDialog;
    /**
     * Public result of the latest CheckRewardTime call, readable by other code without calling it
     * again.
     */
    public static boolean noReward = false;

    /**
     * The result depends only on the sign of rewardTime: 1500 gives true, while 0 or -1 gives
     * false. The same value is stored in noReward before it is returned.
     */
    public static boolean CheckRewardTime(long rewardTime) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (rewardTime > 0) {
            noReward = true;
        } else {
            noReward = false;
        }
        return noReward;
    }
    /**
     * The spinner is indeterminate because no progress amount is reported, and it is cancelable,
     * so the back key can dismiss it before hideDialog runs.
     */
    public static void showDialog(Context mContext, String message) {
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage(message);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(true);
        mDialog.show();
    }
    public static void hideDialog() {
        // The isShowing check avoids dismissing a dialog that was already cancelled by the user;
        // mDialog is null until showDialog has run once.
        if (mDialog.isShowing())
        mDialog.dismiss();
    }

    /**
     * The ten strings pass unchanged to the CommentDialog constructor in this exact order, so a
     * change to either parameter list must be made in both places.
     */
    public static void showCommentDialog(Context mContext, String wr_id,
                                  String wr_user,
                                  String bo_name,
                                  String wr_no,
                                  String wr_select,
                                  String wr_title,
                                  String write_num,
                                  String reply_num,
                                  String auction_sel,
                                  String auction_sms_check2) {
        CommentDialog = new CommentDialog(mContext, wr_id, wr_user, bo_name, wr_no, wr_select,wr_title, write_num, reply_num, auction_sel, auction_sms_check2 );
        // A transparent window background removes the default dialog frame, so only the dialog
        // layout's own shape and corners are drawn.
        CommentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CommentDialog.setCancelable(true);
        CommentDialog.show();
    }
    public static void hideCommentDialog() {
        // Works only after showCommentDialog has stored an instance, because the field starts out
        // null.
        CommentDialog.dismiss();
    }

    /**
     * Six strings go to the ShingoDialog constructor in the order received; the window setup
     * matches the comment dialog's.
     */
    public static void showShingoDialog(Context mContext, String wr_id, String wr_select, String bo_name, String bo_table, String ss_id) {
        ShingoDialog = new ShingoDialog(mContext,wr_id, wr_select, bo_name, bo_table,ss_id);
        ShingoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ShingoDialog.setCancelable(true);
        ShingoDialog.show();
    }
    public static void hideShingoDialog() {
        ShingoDialog.dismiss();
    }

    /**
     * Eleven strings are forwarded; unlike showCommentDialog, reply_num comes last here, after
     * auction_use and select_mb_id, so argument order must be checked when calling either method.
     */
    public static void showCommentModifyDialog(Context mContext, String wr_id, String wr_user, String bo_name, String wr_no,  String wr_parent, String wr_select, String wr_title, String write_num, String auction_use, String select_mb_id, String reply_num) {
        CommentModifyDialog = new CommentModifyDialog(mContext,wr_id,  wr_user,  bo_name,  wr_no,  wr_parent,  wr_select, wr_title, write_num,  auction_use,  select_mb_id,  reply_num);
        CommentModifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CommentModifyDialog.setCancelable(true);
        CommentModifyDialog.show();

    }
    public static void hideCommentModifyDialog() {
        CommentModifyDialog.dismiss();
    }

    /**
     * Needs only a context; the returned dialog is kept so hideRegisterDialog can dismiss it
     * later.
     */
    public static void showRegisterDialog(Context mContext) {
        RegisterDialog = new RegisterDialog(mContext);
        RegisterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RegisterDialog.setCancelable(true);
        RegisterDialog.show();
    }
    public static void hideRegisterDialog() {
        RegisterDialog.dismiss();
    }

    /**
     * Writes the string under key in the private "settings" file; commit writes synchronously and
     * returns false if the write fails, so the caller learns the outcome at once.
     */
    public static boolean setM(String key, String value, Context mContext) {
        mSharedPreferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(key, value);
        return mEditor.commit();
    }

    /**
     * Stores the whole settings payload under the fixed key "settingData"; ExitPopup reads it back
     * with getM("settingData", ...) and parses it as JSON.
     */
    public static boolean setSetting(String value, Context mContext) {
        mSharedPreferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("settingData", value);
        return mEditor.commit();
    }

    /**
     * A missing key returns the four-letter string "null", not a null reference, so callers
     * compare against that text; loadimg treats "null" as no image. A key stored as an int makes
     * getString throw ClassCastException.
     */
    public static String getM(String key, Context mContext) {
        mSharedPreferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return mSharedPreferences.getString(key, "null");
    }

    /**
     * Shares one key space with the string overload, so writing an int under a key later read with
     * the string getM causes ClassCastException.
     */
    public static boolean setM(String key, int value, Context mContext) {
        mSharedPreferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt(key, value);
        return mEditor.commit();
    }

    /**
     * Reads an int from the same file; a missing key yields 0, so getM("count", ctx, 5) on a fresh
     * install returns 0.
     */
    public static int getM(String key, Context mContext, int i) {
        mSharedPreferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, 0);
    }

    /**
     * The four flags choose one of sixteen option sets. cheking_no_cache true uses
     * DiskCacheStrategy.ALL and skips the memory cache; false uses DiskCacheStrategy.NONE and
     * keeps the memory cache. circle adds circleCrop, size adds a 500 by 500 pixel override, and
     * center adds centerCrop. For example, (true, false, true, false) gives a circular image at
     * original size, cached on disk but not in memory. Every branch fades the image in.
     */
    public static void loadimg(Context context,
                               ImageView image,
                               String load_url,
                               boolean cheking_no_cache, boolean circle,
                               boolean size, boolean center) {
        // TextUtils.isEmpty catches null first, so the equals calls after it never run on null.
        // For an empty, "0" or "null" URL no request starts and the ImageView keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(load_url) && !(load_url.equals("0")) && !(load_url.equals("null")) && !(load_url.equals(null)) && !(load_url.equals(""))) {
            if (cheking_no_cache) {
                // Branch for cheking_no_cache true: every request below caches on disk and, since
                // the flag is true, skipMemoryCache(true) bypasses the memory cache.
                if (circle == true) {
                    if (size == true) {
                        if (center == true) {
                            // Transformations run in the order given: centerCrop fills the 500 by
                            // 500 pixel bounds, then circleCrop masks that square to a circle.
                            RequestOptions options_img = new RequestOptions()
                                    .override(500, 500)
                                    .centerCrop()
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(cheking_no_cache);

                            // Glide.with(context) ties the request to the context's lifecycle, and
                            // into(image) cancels any earlier request on the same view before
                            // starting this one.
                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        } else {

                            // Without centerCrop, circleCrop alone crops the image to a centered
                            // circle within the requested 500 by 500 size.
                            RequestOptions options_img = new RequestOptions()
                                    .override(500, 500)
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        }
                    } else {
                        if (center == true) {

                            // No override, so the image is decoded for the view's own size before
                            // the center crop and circle mask are applied.
                            RequestOptions options_img = new RequestOptions()
                                    .centerCrop()
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        } else {

                            RequestOptions options_img = new RequestOptions()
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        }
                    }

                } else {
                    // Non-circular branches: the same size and center choices, without any
                    // circular mask.
                    if (size == true) {
                        if (center == true) {

                            RequestOptions options_img = new RequestOptions()
                                    .override(500, 500)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        } else {

                            RequestOptions options_img = new RequestOptions()
                                    .override(500, 500)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        }
                    } else {
                        if (center == true) {

                            RequestOptions options_img = new RequestOptions()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        } else {

                            // With every flag false except the cache flag, the image loads as-is
                            // with only the cache settings applied.
                            RequestOptions options_img = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        }
                    }
                }

            } else {
                // Branch for cheking_no_cache false: each request skips the disk cache, and
                // skipMemoryCache(false) keeps the memory cache in use, so a repeated URL can
                // still come from memory within one run.
                if (circle == true) {
                    if (size == true) {
                        if (center == true) {
                            RequestOptions options_img = new RequestOptions()
                                    .override(500, 500)
                                    .centerCrop()
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        } else {
                            RequestOptions options_img = new RequestOptions()
                                    .override(500, 500)
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        }
                    } else {
                        if (center == true) {

                            RequestOptions options_img = new RequestOptions()
                                    .centerCrop()
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        } else {

                            RequestOptions options_img = new RequestOptions()
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        }
                    }
                } else {
                    // Same size and center choices as the cached non-circular branches, differing
                    // only in the disk cache setting.
                    if (size == true) {
                        if (center == true) {

                            RequestOptions options_img = new RequestOptions()
                                    .override(500, 500)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        } else {

                            RequestOptions options_img = new RequestOptions()
                                    .override(500, 500)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        }
                    } else {
                        if (center == true) {

                            RequestOptions options_img = new RequestOptions()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        } else {

                            // Plain load with no transformation: only the memory cache can serve a
                            // repeated URL here.
                            RequestOptions options_img = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(cheking_no_cache);

                            Glide.with(context)
                                    .load(load_url)
                                    .apply(options_img)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(image);
                        }
                    }
                }

            }
        }
    }

    /**
     * Divides by the system display density and truncates, so 300 px at density 2.0 gives 150 and
     * 301 px also gives 150. System resources are used, so no context is needed.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
     /**
      * Returns today's date as a four-digit year, two-digit month and two-digit day joined by
      * hyphens, in the device's default time zone. Locale.KOREA fixes the digits used whatever the
      * device language, and a new formatter per call avoids sharing SimpleDateFormat, which is not
      * thread-safe.
      */
     public static String getDateString(){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            return sdf.format(new Date());
        }
}
