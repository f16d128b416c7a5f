/*
 * Shows search result rows and turns a tapped row into a detail screen in two hops. First it asks
 * the app server for the post's detail by board and id, then it starts target_control with fields
 * from that reply. The constructor fixes the row layout per instance, so subclasses reuse this
 * binding with their own layouts as long as those layouts carry the same view ids. Rows only
 * accumulate through setUsers, and the click flag is shared by every row, so rapid taps open one
 * screen.
 */
package com.daltezo.bible.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.api.models.Search01Response;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.target_control;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Title search results (first tab), and the base of the other two tabs' adapters. A tap fetches
 * the post's detail and opens it through target_control, as ScrapAdapter does.
 */
public class SearchList01Adapter extends RecyclerView.Adapter<SearchList01Adapter.ViewHolder> {

    private Context context;
    /**
     * Inflated for every row; all view types share it.
     */
    private final int rowLayout;
    private List<Search01Response> contentList = new ArrayList<>();
    /**
     * True while a tap may open a screen; goToDetailView01 clears it and sets it back after a
     * delay.
     */
    private boolean click = true;

    public SearchList01Adapter(Context context) {
        this(context, R.layout.search_list_item01);
    }

    /**
     * Protected, so only subclasses choose another layout.
     */
    protected SearchList01Adapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    public void setUsers(List<? extends Search01Response> list) {
        // Rows are appended, never replaced; with 20 rows and 10 new results, rows 20 to 29 are
        // announced as inserted.
        final int oldPosition = getItemCount();
        contentList.addAll(list);
        notifyItemRangeInserted(oldPosition, list.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Search01Response list = contentList.get(position);
        // String.valueOf turns a missing subject into the text "null" instead of failing, and HTML
        // line breaks become real newlines for the TextView.
        holder.text_title.setText(String.valueOf(list.getWr_subject()).replace("<br>", "\n"));
        // Only layouts that include a menu title view get the board name.
        if (holder.text_menu_title != null) holder.text_menu_title.setText(list.getBo_name_title());
        // An image is requested only when the row has an image address.
        if (!TextUtils.isEmpty(list.getWr_file_content())) {
            Glide.with(holder.content_img.getContext()).load(list.getWr_file_content()).into(holder.content_img);
        }
        holder.grid01_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail request carries the board name, the post id as text and the signed-in
                // member id from the stored values.
                Call<DetailViewWizResponse> DetailViewWizInfo = WizServerApi.getInstance(M.getM("AppUrl", context))
                        .getService()
                        .getDetailViewWizInfo(list.getBo_name(), String.valueOf(list.getWr_id()), M.getM("mb_id", context));
                DetailViewWizInfo.enqueue(new Callback<DetailViewWizResponse>() {
                    @Override
                    public void onResponse(Call<DetailViewWizResponse> call, Response<DetailViewWizResponse> response) {
                        if (response.isSuccessful()) {
                            DetailViewWizResponse DetailViewInfo = response.body();
                            // bo_name comes from the row, while the id, target and the other
                            // fields come from the server's reply.
                            goToDetailView01(DetailViewInfo.getWr_id(), list.getBo_name(), DetailViewInfo.getTarget(),
                                    DetailViewInfo.getImg_array(), DetailViewInfo.getString_array(),
                                    DetailViewInfo.getWr_subject(), DetailViewInfo.getWr_file_content2(),
                                    DetailViewInfo.getWr_link1());
                        }
                    }

                    @Override
                    public void onFailure(Call<DetailViewWizResponse> call, Throwable t) {
                        Log.e("response", String.valueOf(t));
                    }
                });
            }
        });
    }

    public void goToDetailView01(int wr_id, String bo_name, String target, String img_array, String string_array,
                                 String subject, String background, String link1) {
        // A second tap within 500 ms of the first is ignored, so a double tap does not open two
        // detail screens.
        if (click) {
            click = false;
            Intent intent = new Intent(context, target_control.class);
            intent.putExtra("bo_name", bo_name);
            // The table name is the board name with write_ in front; board "notice" gives
            // "write_notice".
            intent.putExtra("bo_table", "write_" + bo_name);
            intent.putExtra("wr_id", wr_id);
            intent.putExtra("target_skin", target);
            intent.putExtra("image_array", img_array);
            intent.putExtra("string_array", string_array);
            intent.putExtra("subject", subject);
            intent.putExtra("background", background);
            intent.putExtra("link1", link1);
            // Passed as text, not as a boolean.
            intent.putExtra("firstrun", "false");
            context.startActivity(intent);
            // Posted to the main looper, so click is reset on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    click = true;
                }
            }, 500);
        }
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView content_img;
        public TextView text_title, text_menu_title;
        public CardView grid01_cardview;

        public ViewHolder(View itemView) {
            super(itemView);
            text_title = itemView.findViewById(R.id.text_title);
            // Null in layouts without this view, which the bind code checks for.
            text_menu_title = itemView.findViewById(R.id.text_menu_title);
            content_img = itemView.findViewById(R.id.content_img);
            grid01_cardview = itemView.findViewById(R.id.grid01_cardview);
        }
    }
}
