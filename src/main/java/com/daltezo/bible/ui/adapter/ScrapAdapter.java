/*
 * Lays out scrapped posts in a StaggeredGridLayoutManager grid and opens the full post when a card
 * is tapped. Each ScrapModel's skin type picks both the row layout and the cell width: type 1
 * takes a third of the screen width, type 2 half of it, and type 3 the full span. A tap fetches
 * the post's detail from the server through WizServerApi. On a successful response,
 * goToDetailView01 starts target_control with that detail in the Intent extras. The click flag and
 * the sphandler runnable together ignore further launches for 500 ms after each one.
 */
package com.daltezo.bible.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.api.models.ScrapModel;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.target_control;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScrapAdapter extends RecyclerView.Adapter<ScrapAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's list, which setUsers appends to; every lookup by position reads from it.
     */
    List<ScrapModel> contentList;
    private String[] wr_subject;
    private List<String> info;
    private boolean click = true;
    /**
     * Collects each detail request enqueued by a card tap, one entry per tap.
     */
    private Set<Call<DetailViewWizResponse>> CallDetailViewInfo = new HashSet<>();

    /**
     * Reads the count before appending so the insert notification starts at the first new row. For
     * example, 8 existing rows plus 4 new entries gives an insert at 8 of size 4.
     */
    public void setUsers(List<ScrapModel> list) {
        final int oldPosition = getItemCount();
        Log.e("COUNT", String.valueOf(oldPosition));
        contentList.addAll(list);
        notifyItemRangeInserted(oldPosition, list.size());
    }
    public  ScrapAdapter(Context context, List<ScrapModel> content){
        this.context = context;
        this.contentList = content;


    }

    @Override
    public int getItemViewType(int position) {
        return contentList.get(position).getSkinType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Type 1 uses search_list_item03, type 2 uses search_list_item01, and type 3 uses
        // search_list_item02. Any other value also falls back to search_list_item02, but
        // onBindViewHolder binds only types 1 to 3.
        if(viewType == 1) v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item03, parent, false);
        else if(viewType == 2) v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item01, parent, false);
        else if(viewType == 3) v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item02, parent, false);
        else v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item02, parent, false);

        ScrapAdapter.ViewHolder vh = new ViewHolder(v, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (getItemViewType(position) == 2) {
            final ScrapModel list = contentList.get(position);

            // The cell width is half of getCellWidthDP, so on a 1080-pixel-wide screen the cell is
            // 540 pixels. setFullSpan(false) keeps the cell within one column of the staggered
            // grid.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(this.getCellWidthDP() / 2, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(false);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Converts 2 dp to pixels using the screen density, so at density 3.0 every side gets
            // 6 pixels.
            int left = Math.round(2 * metrics.density );
            int right = Math.round(2 * metrics.density);
            params.setMargins(left,Math.round(2 * metrics.density) ,right,Math.round(2 * metrics.density));
            holder.itemView.setLayoutParams(params);

            // Turns stored <br> markers into newlines for the TextView, so "A<br>B" shows on two
            // lines. The subject must be non-null, because replace is called on it directly.
            String subject = list.getWr_subject().replace("<br>", "\n");
            holder.text_title.setText(subject);

            loadImage(holder.content_img,list.getWr_file_content());


            holder.grid01_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    M.getM("mb_id", context);

                    // The request sends the board name and post id from the tapped item, with the
                    // id as a String, plus the mb_id value read through MainActivity.activity. The
                    // base URL comes from M.getM("AppUrl", context).
                    Call<DetailViewWizResponse> DetailViewWizInfo = WizServerApi.getInstance(M.getM("AppUrl", context))
                            .getService()
                            .getDetailViewWizInfo(list.getBo_name(),String.valueOf(list.getWr_id()),M.getM("mb_id", MainActivity.activity));
                    CallDetailViewInfo.add(DetailViewWizInfo);

                    DetailViewWizInfo.enqueue(new Callback<DetailViewWizResponse>() {
                        @Override
                        public void onResponse(Call<DetailViewWizResponse> call, Response<DetailViewWizResponse> response) {
                            // An unsuccessful status falls through without action, and a network
                            // failure goes only to the log in onFailure. In both cases the tap has
                            // no visible effect.
                            if (response.isSuccessful()) {
                                Log.d("response", "DetailViewWizResponseSuccess");

                                DetailViewWizResponse DetailViewInfo = response.body();

                                Log.d("Presenter", "ResponseBody --> " + DetailViewInfo);

                                // The post id, target and content fields come from the server
                                // response, but the board name is taken from the tapped item.
                                goToDetailView01(DetailViewInfo.getWr_id(),list.getBo_name(),DetailViewInfo.getTarget(),
                                        DetailViewInfo.getImg_array(),DetailViewInfo.getString_array(),
                                        DetailViewInfo.getWr_subject(),DetailViewInfo.getWr_file_content2(),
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


        } else if (getItemViewType(position) == 3) {

            final ScrapModel list = contentList.get(position);

            holder.itemView.getLayoutParams();

            // Type 3 cells span all columns and fill the width. Their margins are a fixed 5 pixels
            // that do not scale with density, unlike the 2 dp margins of type 2.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            params.setMargins(5,5,5,5);
            holder.itemView.setLayoutParams(params);
            String subject = list.getWr_subject().replace("<br>", "\n");
            holder.text_title.setText(subject);

            loadImage(holder.content_img,list.getWr_file_content());

            holder.grid01_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    M.getM("mb_id", context);
                    // Follows the same request and launch path as the type 2 branch; only the
                    // layout parameters differ.
                    Call<DetailViewWizResponse> DetailViewWizInfo = WizServerApi.getInstance(M.getM("AppUrl", context))
                            .getService()
                            .getDetailViewWizInfo(list.getBo_name(),String.valueOf(list.getWr_id()),M.getM("mb_id", MainActivity.activity));

                    CallDetailViewInfo.add(DetailViewWizInfo);

                    DetailViewWizInfo.enqueue(new Callback<DetailViewWizResponse>() {
                        @Override
                        public void onResponse(Call<DetailViewWizResponse> call, Response<DetailViewWizResponse> response) {
                            if (response.isSuccessful()) {
                                Log.d("response", "DetailViewWizResponseSuccess");
                                DetailViewWizResponse DetailViewInfo = response.body();
                                Log.d("Presenter", "ResponseBody --> " + DetailViewInfo);

                                goToDetailView01(DetailViewInfo.getWr_id(),list.getBo_name(),DetailViewInfo.getTarget(),DetailViewInfo.getImg_array(),
                                        DetailViewInfo.getString_array(),DetailViewInfo.getWr_subject(),
                                        DetailViewInfo.getWr_file_content2(),DetailViewInfo.getWr_link1());

                            }

                        }

                        @Override
                        public void onFailure(Call<DetailViewWizResponse> call, Throwable t) {

                            Log.e("response", String.valueOf(t));

                        }
                    });
                }
            });

        }  else if (getItemViewType(position) == 1) {

            final ScrapModel list = contentList.get(position);

            // Takes a third of the screen width, for example 1080 / 3 = 360 pixels. Integer
            // division drops any remainder, so a 1081-pixel screen still gives 360.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(this.getCellWidthDP() / 3, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(false);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Multiplying by 0 makes every margin 0 pixels at any density, so type 1 cells sit
            // edge to edge.
            int left = Math.round(0 * metrics.density );
            int right = Math.round(0 * metrics.density);
            params.setMargins(left,Math.round(0 * metrics.density) ,right,Math.round(0 * metrics.density));
            holder.itemView.setLayoutParams(params);

            String subject = list.getWr_subject().replace("<br>", "\n");
            holder.text_title.setText(subject);
            loadImage(holder.content_img,list.getWr_file_content());


            // Only type 1 holders look up text_menu_title; in every other type the field stays
            // null, which is why only this branch sets it.
            holder.text_menu_title.setText(list.getBo_name_title());

            holder.grid01_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    M.getM("mb_id", context);

                    Call<DetailViewWizResponse> DetailViewWizInfo = WizServerApi.getInstance(M.getM("AppUrl", context))
                            .getService()
                            .getDetailViewWizInfo(list.getBo_name(),String.valueOf(list.getWr_id()),M.getM("mb_id", MainActivity.activity));
                    CallDetailViewInfo.add(DetailViewWizInfo);

                    DetailViewWizInfo.enqueue(new Callback<DetailViewWizResponse>() {
                        @Override
                        public void onResponse(Call<DetailViewWizResponse> call, Response<DetailViewWizResponse> response) {
                            if (response.isSuccessful()) {
                                Log.d("response", "DetailViewWizResponseSuccess");

                                DetailViewWizResponse DetailViewInfo = response.body();

                                Log.d("Presenter", "ResponseBody --> " + DetailViewInfo);

                                goToDetailView01(DetailViewInfo.getWr_id(),list.getBo_name(),DetailViewInfo.getTarget(),
                                        DetailViewInfo.getImg_array(),DetailViewInfo.getString_array(),
                                        DetailViewInfo.getWr_subject(),DetailViewInfo.getWr_file_content2(),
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

    }

    public void goToDetailView01(int wr_id,String bo_name,String target, String img_array,String string_array,
                                 String subject,String background,String link1) {

        // While click is false, further calls start nothing. For example, when two taps get
        // responses within 500 ms of each other, only the first one opens a screen.
        if (click) {
            click = false;
            Intent intent = new Intent(this.context, target_control.class);


            intent.putExtra("bo_name", bo_name);
            intent.putExtra("bo_table", "write_"+bo_name);
            intent.putExtra("wr_id", wr_id);
            intent.putExtra("target_skin", target);
            intent.putExtra("image_array", img_array);
            intent.putExtra("string_array", string_array);
            intent.putExtra("subject", subject);
            intent.putExtra("background", background);
            intent.putExtra("link1", link1);
            // No position extra is sent here, and firstrun is the String "false".
            intent.putExtra("firstrun", "false");



            context.startActivity(intent);
            // re-enable clicks after a short delay
            new Handler().postDelayed(new sphandler(), 500);
        }

    }

    /**
     * Returns the display width in physical pixels from DisplayMetrics.widthPixels, with no dp
     * conversion.
     */
    private int getCellWidthDP(){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * goToDetailView01 posts this runnable 500 ms after a launch; once it runs, the next tap can
     * open a screen again.
     */
    class sphandler implements Runnable {
        public void run(){click =true;}
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public void loadImage(ImageView imgView,String imgsrc) {

        // A recycled view drops its earlier picture and any load still pending for it, so a null
        // or empty source leaves it empty.
        Glide.with(imgView.getContext()).clear(imgView);
        if(!TextUtils.isEmpty(imgsrc)) {

            // Asks Glide for a 500 by 500 pixel target size, keeps both the source and the resized
            // data in the disk cache, and still uses the memory cache.
            RequestOptions options = new RequestOptions()
                    .override(500,500)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false);

            Glide.with(imgView.getContext())
                    .load(imgsrc)
                    .apply(options)
                    .into(imgView);
        }

    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView content_img;
        public TextView text_title,text_menu_title;
        public CardView grid01_cardview;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Taps on the whole row come here and are ignored. The tap that opens a post is
            // handled by the listener set on grid01_cardview during binding.
            itemView.setOnClickListener(this);
            // Types 2, 3 and any other value look up the same three views; only type 1 also looks
            // up text_menu_title.
            if(viewType == 1){
                text_menu_title    = itemView.findViewById(R.id.text_menu_title);
                text_title         = itemView.findViewById(R.id.text_title);
                content_img        = itemView.findViewById(R.id.content_img);
                grid01_cardview    = itemView.findViewById(R.id.grid01_cardview);
            } else if(viewType == 2) {
                text_title         = itemView.findViewById(R.id.text_title);
                content_img        = itemView.findViewById(R.id.content_img);
                grid01_cardview    = itemView.findViewById(R.id.grid01_cardview);
            } else if(viewType == 3) {
                text_title         = itemView.findViewById(R.id.text_title);
                content_img        = itemView.findViewById(R.id.content_img);
                grid01_cardview    = itemView.findViewById(R.id.grid01_cardview);
            } else {
                text_title         = itemView.findViewById(R.id.text_title);
                content_img        = itemView.findViewById(R.id.content_img);
                grid01_cardview    = itemView.findViewById(R.id.grid01_cardview);
            }
        }

        @Override
        public void onClick(View view) {

        }
    }
}
