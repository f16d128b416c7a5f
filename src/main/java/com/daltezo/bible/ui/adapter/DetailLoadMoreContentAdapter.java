/*
 * Shows a growing list of DetailViewLoadMoreListResponse entries in a RecyclerView and opens a
 * detail screen when one is tapped. Each entry's skin value becomes its view type. Every type
 * inflates c_widget_list01, but onBindViewHolder fills in only skin 1 rows: it sets the title,
 * loads a picture through M.loadimg and wires a tap. More entries arrive through setUsers or
 * noComment, which append to the same list the adapter was built with. A tap goes through
 * goToDetailView01, which packs the entry's fields into an Intent for target_control.
 */
package com.daltezo.bible.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltezo.bible.R;
import com.daltezo.bible.api.models.DetailViewLoadMoreListResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.DetailView.DetailViewWiz;
import com.daltezo.bible.ui.activities.target_control;
import com.daltezo.bible.utils.ItemClickListener;

import java.util.List;

public class DetailLoadMoreContentAdapter extends RecyclerView.Adapter<DetailLoadMoreContentAdapter.ViewHolder> {

    Context context;
    List<DetailViewLoadMoreListResponse> content;
    ItemClickListener itemClickListener;
    private final Handler handler = new Handler();
    /**
     * Starts true and is cleared by the first tap that reaches goToDetailView01. Nothing in this
     * class sets it back, so each adapter instance launches at most one detail screen.
     */
    private boolean click = true;

    /**
     * Appends the new entries and announces only the new range, so existing rows keep their state.
     * With 10 rows and 5 new entries, items 10 through 14 are reported as inserted. The count must
     * be read before addAll, because afterwards it already includes the new entries.
     */
    public void setUsers(List<DetailViewLoadMoreListResponse> list) {
        final int oldPosition = getItemCount();
        content.addAll(list);
        notifyItemRangeInserted(oldPosition, list.size());
    }
    /**
     * Appends the same way as setUsers, but redraws the whole list instead of announcing a range.
     */
    public void noComment(List<DetailViewLoadMoreListResponse> list) {
        content.addAll(list);
        notifyDataSetChanged();
    }

    public  DetailLoadMoreContentAdapter(Context context, List<DetailViewLoadMoreListResponse> content, ItemClickListener itemClickListener){
        this.context = context;
        this.content = content;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The skin value from the data picks the view type, so onCreateViewHolder and ViewHolder
        // both receive the same number.
        return content.get(position).getSkin();
    }

    @Override
    public DetailLoadMoreContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        // Every branch inflates the same layout. The type matters only to ViewHolder, which looks
        // up child views for types 1 to 3 and leaves its fields null for any other type.
        if(viewType == 1)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_widget_list01, parent, false);
        else if(viewType == 2)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_widget_list01, parent, false);
        else if(viewType == 3)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_widget_list01, parent, false);
        else if(viewType == 4)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_widget_list01, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_widget_list01, parent, false);

        DetailLoadMoreContentAdapter.ViewHolder vh = new ViewHolder(v, viewType);
        return vh;
    }

    public List<DetailViewLoadMoreListResponse> getDatas() {
        return content;
    }


    @Override
    public void onBindViewHolder(DetailLoadMoreContentAdapter.ViewHolder holder, final int position) {

        // Rows of any other skin are left as inflated, with no text, image or click handler set.
        if (getItemViewType(position) == 1) {
            final DetailViewLoadMoreListResponse list = content.get(position);

            String subject = list.getWr_subject();
            holder.text_title.setText(subject );

            holder.content_img.setVisibility(View.VISIBLE);
            holder.content_full_img.setVisibility(View.GONE);

            // The file content URL is used when it is present and non-empty. When it is null or
            // empty, the pic field is loaded instead.
            if(list.getWr_file_content() != null && !list.getWr_file_content().isEmpty()) {
                M.loadimg(this.context, holder.content_img, list.getWr_file_content(),true,false, false, false);
            }else{
                M.loadimg(this.context, holder.content_img, list.getPic(),true,false, false, false);
            }

            holder.LayoutGride.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured from this bind, so the extra carries the index the row
                    // had when it was bound.
                    goToDetailView01(position,
                            list.getWr_id(), list.getBo_table(), list.getTarget(),
                            list.getImg_array(),list.getString_array(),list.getWr_subject(),
                            list.getWr_file_content2(),list.getWr_link1());
                }
            });

        }

    }

    public void goToDetailView01(int position, int wr_id, String bo_name, String target, String img_array, String string_array,
                                 String subject,String background, String link) {

        if (click) {
            click = false;
            Intent intent = new Intent(this.context, target_control.class);


            intent.putExtra("position", position);
            intent.putExtra("bo_name", bo_name);
            // The table name is built by prefixing the board name, so a bo_name of "notice" gives
            // "write_notice".
            intent.putExtra("bo_table", "write_"+bo_name);
            intent.putExtra("wr_id", wr_id);
            intent.putExtra("target_skin", target);
            intent.putExtra("image_array", img_array);
            intent.putExtra("string_array", string_array);
            intent.putExtra("subject", subject);
            intent.putExtra("background", background);
            // firstrun is sent as the String "true", not a boolean extra, so it has to be read
            // back as a string.
            intent.putExtra("firstrun", "true");
            intent.putExtra("link1", link);

            context.startActivity(intent);

            // Called after startActivity, so the launch has already been requested by the time
            // DetailViewWiz.CloseActivity runs.
            DetailViewWiz.CloseActivity();
        }

    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView content_img, content_full_img;
        public TextView text_title;
        public RelativeLayout LayoutGride;
        public LinearLayout img_01;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            if(viewType == 1){
                LayoutGride = itemView.findViewById(R.id.LayoutGride);
                text_title = itemView.findViewById(R.id.text_title);
                content_img = itemView.findViewById(R.id.content_img);
                img_01              = itemView.findViewById(R.id.img01);
                content_full_img = itemView.findViewById(R.id.content_full_img);
            } else if(viewType == 2){
                LayoutGride = itemView.findViewById(R.id.LayoutGride);
                text_title = itemView.findViewById(R.id.text_title);
                content_img = itemView.findViewById(R.id.content_img);
                img_01              = itemView.findViewById(R.id.img01);
                content_full_img = itemView.findViewById(R.id.content_full_img);
            } else if(viewType == 3){
                LayoutGride = itemView.findViewById(R.id.LayoutGride);
                text_title = itemView.findViewById(R.id.text_title);
                content_img = itemView.findViewById(R.id.content_img);
                img_01              = itemView.findViewById(R.id.img01);
                content_full_img = itemView.findViewById(R.id.content_full_img);
            }

        }
    }
}
