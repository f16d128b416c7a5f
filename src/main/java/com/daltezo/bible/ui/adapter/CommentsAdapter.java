/*
 * Binds a post's comments into a RecyclerView and sends each row action back to the screen named
 * by fromPage. Reply, edit and report open dialogs through M. Delete and refresh call static
 * methods on CommentActivity or DetailViewWiz, and a like goes straight to the server before the
 * list reloads. player and playingButton are shared by all rows, so at most one voice comment
 * plays at a time and only its button shows pause.
 */
package com.daltezo.bible.ui.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.CommentResponse;
import com.daltezo.bible.api.models.ContentGoodCheckResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.DetailView.CommentActivity;
import com.daltezo.bible.ui.activities.DetailView.DetailViewWiz;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comment rows of one post, drawn by their skin: 1 a comment, 2 a reply to a comment, 4 the
 * "no comments" row. fromPage ("CommentActivity" or "detailViewWiz") picks the screen that is
 * refreshed after an action and is handed on to the dialogs.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private final Context context;
    private final List<CommentResponse> comments;
    private final String profileImg;
    private final String fromPage;
    /**
     * The one MediaPlayer in use, or null when nothing plays.
     */
    private MediaPlayer player;
    /**
     * Play button of the row now playing, or null; it is compared by identity with each holder's
     * button.
     */
    private ImageView playingButton;

    public CommentsAdapter(Context context, List<CommentResponse> comments, String profileImg, String fromPage) {
        this.context = context;
        this.comments = comments;
        this.profileImg = profileImg;
        this.fromPage = fromPage;
    }

    @Override
    public int getItemViewType(int position) {
        // The skin is the view type, so RecyclerView keeps holders of each skin apart.
        return comments.get(position).getSkin();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Skins other than 2 and 4 all use the comment layout, skin 1 included.
        if (viewType == 4) {
            layout = R.layout.item_comment04;
        } else if (viewType == 2) {
            layout = R.layout.item_comment02;
        } else {
            layout = R.layout.item_comment01;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == 4) {
            // A skin 4 holder has no views looked up, so binding stops here before any field is
            // touched.
            return;
        }
        final CommentResponse item = comments.get(position);

        String img = item.getMb_profile_img();
        // A missing writer picture (null, empty or the text "null") falls back to the profileImg
        // given to the constructor. Glide shows the register drawable while loading and on error.
        if (img == null || img.isEmpty() || img.equals("null")) {
            img = profileImg;
        }
        Glide.with(context).load(img)
                .apply(new RequestOptions().placeholder(R.drawable.register).error(R.drawable.register).circleCrop())
                .into(holder.comment_img);

        holder.commnet_nick.setText(item.getWr_name());
        holder.comment_time.setText(item.getDate());
        String content = item.getWr_content();
        if (getItemViewType(position) == 2 && item.getAs_re_name() != null && !item.getAs_re_name().isEmpty()) {
            // A reply names whom it answers: as_re_name "Kim" and content "Amen" show as "@Kim
            // Amen".
            content = "@" + item.getAs_re_name() + " " + content;
        }
        holder.comment_text.setText(content);

        String good = item.getWr_good();
        // A missing or "null" count shows 0, and a good_check of "1" or "true" lights the like
        // icon.
        holder.Text_Like_Count.setText(good == null || good.equals("null") ? "0" : good);
        holder.Img_Like.setImageResource(isOn(item.getGood_check()) ? R.drawable.like_on : R.drawable.like_off);

        // Only the writer of a comment may edit or delete it.
        boolean mine = item.getMb_id() != null && item.getMb_id().equals(M.getM("mb_id", context));
        // A comment without mb_id is never shown as the viewer's own.
        holder.comment_modified.setVisibility(mine ? View.VISIBLE : View.GONE);
        holder.comment_delete.setVisibility(mine ? View.VISIBLE : View.GONE);

        final String rec = item.getRec_file();
        // Uses the same null, empty and "null" rule as the picture; rows without a voice file hide
        // the play button.
        boolean voice = rec != null && !rec.isEmpty() && !rec.equals("null");
        holder.comment_play.setVisibility(voice ? View.VISIBLE : View.GONE);
        // A rebound row shows pause while its button is the one held in playingButton, so
        // scrolling back keeps the playing row's icon.
        holder.comment_play.setImageResource(playingButton == holder.comment_play ? R.drawable.ic_pause : R.drawable.ic_play);

        holder.comment_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notLoggedIn()) {
                    return;
                }
                // Constructor order of CommentDialog: mode, bo_name, wr_id, wr_parent, wr_comment,
                // wr_comment_reply, wr_name, as_re_mb, as_re_name, frompage. The reply goes to
                // this comment's writer.
                M.showCommentDialog(context, "c", item.getBo_name(), item.getWr_id(), item.getWr_parent(),
                        item.getWr_comment(), item.getWr_comment_reply(), item.getWr_name(),
                        item.getMb_id(), item.getWr_name(), fromPage);
            }
        });

        holder.comment_modified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructor order of CommentModifyDialog: as CommentDialog, then wr_content
                // before frompage.
                M.showCommentModifyDialog(context, "cu", item.getBo_name(), item.getWr_id(), item.getWr_parent(),
                        item.getWr_comment(), item.getWr_comment_reply(), item.getWr_name(),
                        item.getAs_re_mb(), item.getAs_re_name(), item.getWr_content(), fromPage);
            }
        });

        holder.comment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through the static comment_deleted of the screen named by
                // fromPage; any other fromPage makes the button do nothing.
                if (fromPage.equals("CommentActivity")) {
                    CommentActivity.comment_deleted(item.getBo_name(), item.getWr_id(), item.getWr_parent());
                } else if (fromPage.equals("detailViewWiz")) {
                    DetailViewWiz.comment_deleted(item.getBo_name(), item.getWr_id(), item.getWr_parent());
                }
            }
        });

        holder.comment_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notLoggedIn()) {
                    return;
                }
                // Constructor order of ShingoDialog: bo_name, wr_id, wr_parent, mb_id, frompage.
                M.showShingoDialog(context, item.getBo_name(), item.getWr_id(), item.getWr_parent(),
                        M.getM("mb_id", context), fromPage);
            }
        });

        holder.comment_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notLoggedIn()) {
                    return;
                }
                // Neither the icon nor the count changes locally. Both update only when refresh
                // reloads the comments after a successful response, and a failure is only logged.
                Call<ContentGoodCheckResponse> call = WizServerApi.getInstance(M.getM("AppUrl", context)).getService()
                        .getCommentGoodCheck(item.getBo_name(), item.getWr_id(), M.getM("mb_id", context));
                call.enqueue(new Callback<ContentGoodCheckResponse>() {
                    @Override
                    public void onResponse(Call<ContentGoodCheckResponse> call, Response<ContentGoodCheckResponse> response) {
                        if (response.isSuccessful()) {
                            refresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<ContentGoodCheckResponse> call, Throwable t) {
                        Log.e("response", String.valueOf(t));
                    }
                });
            }
        });

        holder.comment_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the playing button stops it. Tapping another stops the current voice
                // first and then starts this one.
                boolean same = playingButton == holder.comment_play;
                stopVoice();
                if (!same) {
                    playVoice(rec, holder.comment_play);
                }
            }
        });
    }

    private static boolean isOn(String check) {
        // Both "1" and "true" count as liked; anything else, null included, does not.
        return "1".equals(check) || "true".equals(check);
    }

    /**
     * A guest (token "null") is asked to log in instead.
     */
    private boolean notLoggedIn() {
        // Callers return at once on true, so the dialog takes the place of the action.
        if (M.getM("token", context).equals("null")) {
            M.showRegisterDialog(context);
            return true;
        }
        return false;
    }

    private void refresh() {
        // Reloads through the static GetComment of the screen named by fromPage; any other value
        // reloads nothing.
        if (fromPage.equals("CommentActivity")) {
            CommentActivity.GetComment();
        } else if (fromPage.equals("detailViewWiz")) {
            DetailViewWiz.GetComment();
        }
    }

    private void playVoice(String url, final ImageView button) {
        try {
            // A new player is made for each play, since the click handler has already released the
            // previous one through stopVoice.
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            // playingButton is set before preparing, so a tap during preparation already counts as
            // the same button and stops playback.
            playingButton = button;
            button.setImageResource(R.drawable.ic_pause);
            // prepareAsync keeps the download off the main thread. onPrepared then starts
            // playback, and onCompletion resets everything through stopVoice.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("COMMENT_VOICE", String.valueOf(e));
            // A failing setDataSource or setup leaves a half-made player, which stopVoice releases
            // before its button is reset and the toast shows.
            stopVoice();
            Toast.makeText(context, "음성 댓글을 재생할 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopVoice() {
        if (player != null) {
            try {
                // stop can throw when the player is in a state that does not allow it, such as
                // still preparing, so it is caught and release still runs.
                player.stop();
            } catch (Exception e) {
            }
            player.release();
            player = null;
        }
        if (playingButton != null) {
            playingButton.setImageResource(R.drawable.ic_play);
            playingButton = null;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Playback ends when the list drops this adapter, so no voice keeps playing for a closed
        // screen.
        stopVoice();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView comment_img, Img_Like, comment_play;
        public TextView commnet_nick, comment_text, comment_time, Text_Like_Count;
        public LinearLayout comment_reply, comment_modified, comment_delete, comment_report, comment_like;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Skin 4 rows have none of these views, so their fields stay null.
            if (viewType != 4) {
                comment_img = itemView.findViewById(R.id.comment_img);
                commnet_nick = itemView.findViewById(R.id.commnet_nick);
                comment_text = itemView.findViewById(R.id.comment_text);
                comment_time = itemView.findViewById(R.id.comment_time);
                Text_Like_Count = itemView.findViewById(R.id.Text_Like_Count);
                Img_Like = itemView.findViewById(R.id.Img_Like);
                comment_play = itemView.findViewById(R.id.comment_play);
                comment_reply = itemView.findViewById(R.id.comment_reply);
                comment_modified = itemView.findViewById(R.id.comment_modified);
                comment_delete = itemView.findViewById(R.id.comment_delete);
                comment_report = itemView.findViewById(R.id.comment_report);
                comment_like = itemView.findViewById(R.id.comment_like);
            }
        }
    }
}
