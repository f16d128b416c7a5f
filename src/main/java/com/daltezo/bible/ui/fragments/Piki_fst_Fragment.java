/*
 * Shows the title page of a picture series. It takes bo_name and wr_id from the arguments and asks
 * the server for that post's details with an asynchronous Retrofit call. When a successful answer
 * arrives while the fragment still has an activity, it writes the title and subtitle, plays the
 * piki slide animation on the text block, and loads the background image. Every enqueued call is
 * kept in a set owned by the fragment.
 */
package com.daltezo.bible.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.PikiDetailModel;
import com.daltezo.bible.helpers.M;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Piki_fst_Fragment extends Fragment {

    private String url, subject, bo_name, bo_table, wr_id;
    private View rootView;
    /**
     * Holds the Retrofit calls this fragment has enqueued. It is created in onCreateView before
     * any call is added.
     */
    private Set<Call<PikiDetailModel>> CallPikiDetailInfo;

    public Piki_fst_Fragment() {
        super();
    }

    public static Piki_fst_Fragment newInstance() {
        return new Piki_fst_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main_piki, container, false);

        // These are read without defaults. A missing key leaves the field null, and that null is
        // then sent in the request.
        bo_name = getArguments().getString("bo_name");
        bo_table = getArguments().getString("bo_table");
        wr_id = getArguments().getString("wr_id");

        // The set must exist before CallPikiDetail runs, because that method adds its call to it.
        CallPikiDetailInfo = new HashSet<>();
        CallPikiDetail();

        return rootView;

    }

    private void CallPikiDetail() {
        String Target_URL = M.getM("AppUrl",requireActivity());
        // The request uses bo_name and wr_id, and its server base is the value M.getM returns for
        // "AppUrl". The answer arrives later in the callback, after onCreateView has already
        // returned the bare layout.
        Call<PikiDetailModel> call = WizServerApi.getInstance(Target_URL).getService().pikidetailinfo(bo_name,wr_id);
        CallPikiDetailInfo.add(call);
        call.enqueue(new Callback<PikiDetailModel>() {
            @Override
            public void onResponse(Call<PikiDetailModel> call, Response<PikiDetailModel> response) {
                // A non-successful response, or one that arrives after the fragment left its activity,
                // leaves the views as inflated from the layout.
                if (response.isSuccessful() && getActivity() != null) {
                    Log.d("response", "CallSearchList__Success");

                    PikiDetailModel pikiDetailModel = response.body();

                    Log.d("Presenter", "ResponseBody --> " + pikiDetailModel);
                    String wr_subject = pikiDetailModel.getWr_subject();
                    String subtitle = pikiDetailModel.getSubtitle();
                    String piki_back = pikiDetailModel.getPiki_file2();

                    TextView piki_title = (TextView) rootView.findViewById(R.id.piki_title);
                    // Both texts use '|' as a line break, so "Part|One" shows on two lines.
                    piki_title.setText(wr_subject.replace("|","\n"));

                    TextView piki_subtitle = (TextView) rootView.findViewById(R.id.piki_subtitle);
                    piki_subtitle.setText(subtitle.replace("|","\n"));

                    LinearLayout text_all = (LinearLayout) rootView.findViewById(R.id.text_all);
                    Animation translate = AnimationUtils.loadAnimation(getActivity(),R.anim.piki);
                    // setAnimation attaches R.anim.piki to the text block, and start() plays it
                    // once now that the text is filled.
                    text_all.setAnimation(translate);
                    translate.start();

                    ImageView bkground_image = (ImageView) rootView.findViewById(R.id.piki_full_backimg);
                    // getActivity() was checked above, so Glide gets a live activity here.
                    Glide.with(getActivity())
                            .load(piki_back)
                            .into(bkground_image);

                }
            }

            // A network failure also leaves the layout as it was inflated.
            @Override
            public void onFailure(Call<PikiDetailModel> call, Throwable t) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
