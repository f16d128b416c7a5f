/*
 * Backs a board list with cards built from MainWidgetLIstResponse rows held in one in-memory list.
 * The skin of each row is also its view type, so onCreateViewHolder picks a layout per skin and
 * onBindViewHolder fills whichever fields that layout has. Pages are appended with addDatas or
 * swapped out with replaceAllDatas, and getDatas exposes the same list. Deleting takes two steps:
 * a confirm dialog, then an asynchronous server call whose success goes back through the listener
 * instead of removing the row here.
 */
package com.daltezo.bible.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.CommModel;
import com.daltezo.bible.api.models.MainWidgetLIstResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.utils.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cards of a board list. Skin 2 is a text card, every other skin a card with the post's
 * image. A tap goes to the listener's onItemClick; the writer of a post may delete it, and the
 * listener's onItemClickdel then reloads the board.
 */
public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ViewHolder> {

    /**
     * Only this value picks the text layout; every other skin value, including unknown ones, gets
     * the image layout.
     */
    private static final int SKIN_TEXT = 2;

    private final Context context;
    private final ItemClickListener itemClickListener;
    /**
     * Owned by the adapter and never replaced, so a reference handed out by getDatas stays the
     * live list across addDatas and replaceAllDatas.
     */
    private final List<MainWidgetLIstResponse> datas = new ArrayList<>();

    public ContentListAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends a page.
     */
    public void addDatas(List<MainWidgetLIstResponse> list) {
        // Taken before addAll so the announced range starts at the first new row; with 10 rows and
        // a page of 5, rows 10 to 14 are inserted. An empty page announces a range of zero.
        final int oldPosition = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(oldPosition, list.size());
    }

    public void replaceAllDatas(List<MainWidgetLIstResponse> list) {
        datas.clear();
        datas.addAll(list);
        // A full refresh is used because the old and new lists may differ in length and in content
        // at every position.
        notifyDataSetChanged();
    }

    /**
     * The live list: a change made to it shows after a notify call.
     */
    public List<MainWidgetLIstResponse> getDatas() {
        return datas;
    }

    @Override
    public int getItemViewType(int position) {
        // The raw skin is returned, so each distinct skin gets its own pool of recycled holders
        // even though only two layouts exist.
        return datas.get(position).getSkin();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == SKIN_TEXT ? R.layout.list_item_content02 : R.layout.list_item_content01;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MainWidgetLIstResponse item = datas.get(position);

        holder.content_subject.setText(item.getWr_subject());
        // Two spaces separate the writer's name and the date on one line.
        holder.content_name.setText(item.getWr_name() + "  " + item.getDate());
        // Hits, likes and comment count fill the placeholders of the content_counts format string
        // in that order.
        holder.content_counts.setText(context.getString(R.string.content_counts, item.getWr_hit(), item.getWr_good(), item.getWr_comment()));

        // Null for the text layout, which has no image view.
        if (holder.content_img != null) {
            // Falls back to pic when wr_file_content is empty, as the other lists do. A recycled view
            // is cleared first, so a post without a picture shows none.
            Glide.with(context).clear(holder.content_img);
            if (item.getWr_file_content() != null && !item.getWr_file_content().isEmpty()) {
                M.loadimg(context, holder.content_img, item.getWr_file_content(), true, false, false, false);
            } else {
                M.loadimg(context, holder.content_img, item.getPic(), true, false, false, false);
            }
        }

        // The position is read at tap time, not captured at bind time, so a row that has moved
        // since binding reports where it is now.
        holder.content_card.setOnClickListener(v -> itemClickListener.onItemClick(v, holder.getAdapterPosition()));

        // The stored member id is compared with the post's writer; the text "null" counts as no
        // signed-in member, and then the delete button never shows.
        String mb_id = M.getM("mb_id", context);
        if (!mb_id.equals("null") && mb_id.equals(item.getWr_mb_id())) {
            holder.content_delete.setVisibility(View.VISIBLE);
            holder.content_delete.setOnClickListener(v -> confirmDelete(item));
        } else {
            // Hidden explicitly because a recycled holder may have shown the button for another
            // post.
            holder.content_delete.setVisibility(View.GONE);
        }
    }

    private void confirmDelete(MainWidgetLIstResponse item) {
        // Nothing is sent until the user confirms; cancel only closes the dialog.
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.content_delete_title))
                .setContentText(context.getString(R.string.content_delete_text))
                .setConfirmText(context.getString(R.string.content_delete))
                .setCancelText(context.getString(R.string.content_delete_cancel))
                .showCancelButton(true)
                .setCancelClickListener(SweetAlertDialog::dismiss)
                .setConfirmClickListener(dialog -> {
                    // Dismissed before the request so the dialog does not stay up while the call
                    // runs.
                    dialog.dismiss();
                    deletePost(item);
                })
                .show();
    }

    private void deletePost(MainWidgetLIstResponse item) {
        // The base address comes from the stored AppUrl value, and the post is named by its board
        // table and its id as text.
        Call<CommModel> call = WizServerApi.getInstance(M.getM("AppUrl", context)).getService()
                .getCommDel(item.getBo_table(), String.valueOf(item.getWr_id()));
        call.enqueue(new Callback<CommModel>() {
            @Override
            public void onResponse(Call<CommModel> call, Response<CommModel> response) {
                // The local list is not changed here; onItemClickdel reloads it. A non-success
                // response or a failure leaves the row in place and only logs.
                if (response.isSuccessful()) {
                    Log.d("response", "CommDel__Success");
                    itemClickListener.onItemClickdel();
                }
            }

            @Override
            public void onFailure(Call<CommModel> call, Throwable t) {
                Log.e("response", String.valueOf(t));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View content_card;
        ImageView content_img;
        /**
         * content_delete is a TextView that serves as the delete button.
         */
        TextView content_subject, content_name, content_counts, content_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            content_card = itemView.findViewById(R.id.content_card);
            // Only the image card has it.
            content_img = itemView.findViewById(R.id.content_img);
            content_subject = itemView.findViewById(R.id.content_subject);
            content_name = itemView.findViewById(R.id.content_name);
            content_counts = itemView.findViewById(R.id.content_counts);
            content_delete = itemView.findViewById(R.id.content_delete);
        }
    }
}
