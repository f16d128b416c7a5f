/*
 * Shows one page of a swipeable picture series. It reads the page's image, background, caption,
 * link, position and page count from the fragment's argument bundle, loads both images with Glide,
 * and fills the link texts, page counter and caption. A tap on the link area or on the main image
 * opens link_url with an ACTION_VIEW intent. String arguments that are absent come back as the
 * literal text "null", and the link views test for that text to hide themselves.
 */
package com.daltezo.bible.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.daltezo.bible.R;
import com.daltezo.bible.helpers.M;

/**
 * Use the factory method to
 * create an instance of this fragment.
 */
public class Piki_content_Fragment extends Fragment {

    /**
     * Most of these are filled once from the arguments in onCreateView and then read by the click
     * listeners, which run later.
     */
    private String url, pic, imageUrl, link, link_url, num, bo_name, bo_table, subject, Image_array, subText, content, wr_id, wr_hit, wr_good, wr_comment, GET_URL, get_short_url,Background;
    private View rootView;
    private int viewPosition;
    private boolean isInit = false;
    private TextView item_tv_good, item_tv_comment, item_tv_share;

    public Piki_content_Fragment() {
        super();
    }

    public static Piki_content_Fragment newInstance() {
        return new Piki_content_Fragment();
    }

    public static Fragment mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.viewpager_item, container, false);

        // The fragment must be created with an argument bundle, or getArguments() returns null and
        // this line throws. Bundle.getString with a default also returns the default when the key
        // holds null, so these fields are never Java null.
        imageUrl = getArguments().getString("imageUrl", "null");
        link = getArguments().getString("link", "null");
        link_url = getArguments().getString("link_url", "null");
        Image_array = getArguments().getString("Image_array", "null");
        // The caption defaults to an empty string rather than "null", so a missing caption shows
        // as blank.
        subText = getArguments().getString("subText", "");
        num = getArguments().getString("num", "null");
        // A missing position gives -1, and the counter then reads "0/" followed by num.
        viewPosition = getArguments().getInt("position",-1);
        bo_name = getArguments().getString("bo_name", "null");
        bo_table = getArguments().getString("bo_table", "null");
        subject = getArguments().getString("subject", "null");
        wr_id = getArguments().getString("wr_id", "null");
        Background = getArguments().getString("background", "null");

        ImageView bkground_image = (ImageView) rootView.findViewById(R.id.piki_full_backimg);
        Glide.with(requireActivity())
                .load(Background)
                .into(bkground_image);
        Log.e("Background",Background);

        String Target_URL = M.getM("AppUrl",requireActivity());
        // GET_URL is the base value M.getM returns for "AppUrl", plus a board query; for bo_table
        // "gallery" and wr_id "12" it ends in /bbs/board.php?bo_table=gallery&wr_id=12.
        GET_URL = Target_URL + "/bbs/board.php?bo_table=" + bo_table + "&wr_id=" + wr_id;

        RelativeLayout url_link = (RelativeLayout) rootView.findViewById(R.id.url_link);
        url_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while starting the viewer is ignored, so the tap simply does
                // nothing. One example is no app being able to handle the URI.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link_url));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        TextView link_text = (TextView) rootView.findViewById(R.id.link_text);
        TextView link_url_text = (TextView) rootView.findViewById(R.id.link_url_text);

        link_text.setText(link);
        link_url_text.setText(link_url);

        // An absent link argument arrives as the text "null" and its view is hidden instead of
        // showing that word.
        if (link.equals("null")) {
            link_text.setVisibility(View.GONE);
        } else {
            link_text.setVisibility(View.VISIBLE);
        }

        if (link_url.equals("null")) {
            link_url_text.setVisibility(View.GONE);
        } else {
            link_url_text.setVisibility(View.VISIBLE);
        }

        TextView page = (TextView) rootView.findViewById(R.id.page);
        TextView sub_text = (TextView) rootView.findViewById(R.id.sub_text);

        // The counter is one-based. Position 2 with num "5" shows "3/5".
        page.setText((viewPosition + 1) + "/" + num);
        // '|' in the caption marks a line break, so "a|b" shows on two lines.
        sub_text.setText(subText.replace("|", "\n"));

        final ImageView imageView = (ImageView) rootView.findViewById(R.id.flag);

        LinearLayout gallery = (LinearLayout) rootView.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("url", Image_array);
            }
        });

        Glide.with(requireActivity())
                .load(imageUrl)
                .into(imageView);

        // The image opens the same link_url as the link area above, and failures are ignored in
        // the same way.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link_url));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
