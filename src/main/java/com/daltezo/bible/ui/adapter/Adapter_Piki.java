/*
 * Feeds a list widget from a list of Item_Piki, turning each entry into a row built from the
 * activity_main_piki layout. getView inflates a row only when no recycled view is offered. It
 * looks up the row's child views through a fresh ItemViewHolder, fills in the title and subtitle
 * text, and hands the background image URL to Picasso. The inflater is created on the first
 * getView call and kept for later rows.
 */
package com.daltezo.bible.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltezo.bible.R;
import com.daltezo.bible.api.models.Item_Piki;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter_Piki extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mLiInflater = null;
    /**
     * Holds the caller's list by reference, so changes the caller makes show after
     * notifyDataSetChanged. getCount, getItem and getView all index into this list.
     */
    private List<Item_Piki> mItemList = null;

    public Adapter_Piki(Context context, List<Item_Piki> items) {
        mContext = context;
        mItemList = items;
    }

    public class ItemViewHolder {
        public RelativeLayout piki_thumb_img;
        public ImageView piki_full_backimg;
        public TextView piki_title;
        public TextView piki_subtitle;
        public TextView piki_bgm;
        public ItemViewHolder(View item){
            piki_full_backimg     = item.findViewById(R.id.piki_full_backimg);
            piki_title     = item.findViewById(R.id.piki_title);
            piki_subtitle   = item.findViewById(R.id.piki_subtitle);
        }
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id follows the slot rather than the item when
        // entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.mLiInflater == null) {
            this.mLiInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            convertView = this.mLiInflater.inflate(R.layout.activity_main_piki, null);

        } else {
            convertView.getTag();
        }
        Item_Piki item = mItemList.get(position);

        // A new holder is built on every call, so each bind runs findViewById again for the three
        // ids the holder looks up.
        ItemViewHolder holder = new ItemViewHolder(convertView);
        holder.piki_title.setText(item.getPiki_title());
        holder.piki_subtitle.setText(item.getPiki_subtitle());
        // piki_bgm is never bound to a view in ItemViewHolder
        if (holder.piki_bgm != null) {
            holder.piki_bgm.setText(item.getPiki_bgm());
        }
        // Picasso resizes the image to exactly 200 by 200 pixels, and centerCrop trims the
        // overflow. Tagging the request with this adapter lets its loads be paused or cancelled
        // together by that tag.
        Picasso.get()
                .load(item.getPiki_full_backimg())
                .centerCrop()
                .resize(200,200)
                .tag(this)
                .into(holder.piki_full_backimg);

        convertView.setTag(holder);
        return convertView;
    }

}
