/*
 * Shows a piki card story in a swipeable ViewPager. onCreate copies the launching intent's extras
 * into fields, parses the two list extras into arrays and only then gives the pager a
 * PikiPagerAdapter. The adapter builds each page on demand from those fields, so they must be
 * filled before setAdapter. Back from a first-run launch opens MainActivity instead of the default
 * back behaviour.
 */
package com.daltezo.bible.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daltezo.bible.R;
import com.daltezo.bible.ui.fragments.Piki_content_Fragment;
import com.daltezo.bible.ui.fragments.Piki_fst_Fragment;

/**
 * A piki card story (target skin "03"): a cover page (Piki_fst_Fragment) and then one page per
 * card (Piki_content_Fragment). image_array and string_array are bracketed lists joined by ", "
 * (for example "[a.png, b.png]"), the cards' images and texts ("|" breaks a line), in card order.
 */
public class SecondActivity_piki extends AppCompatActivity {

    /**
     * Copied once in onCreate and read again by the adapter every time it builds a page.
     */
    private String firstrun, bo_name, bo_table, wr_id, subject, background, image_array;
    /**
     * Parsed card images; their length sets the page count and the num argument.
     */
    private String[] images;
    /**
     * Parsed card texts, matched to images by index; may hold fewer entries than images.
     */
    private String[] texts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or AppCompat throws.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_second_piki);

        Intent intent = getIntent();
        firstrun = intent.getStringExtra("firstrun");
        bo_name = intent.getStringExtra("bo_name");
        bo_table = intent.getStringExtra("bo_table");
        // target_control puts wr_id as an int; the fragments read it as a String.
        wr_id = String.valueOf(intent.getIntExtra("wr_id", 0));
        subject = intent.getStringExtra("subject");
        background = intent.getStringExtra("background");
        image_array = intent.getStringExtra("image_array");
        images = parse(image_array);
        texts = parse(intent.getStringExtra("string_array"));

        ViewPager pager = (ViewPager) findViewById(R.id.piki_pager);
        pager.setAdapter(new PikiPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Read as the app reads its other list strings (SearchResultActivity's ad list): brackets
     * dropped, entries split at ", ". A missing extra ("null") or an empty list gives no cards.
     */
    private static String[] parse(String array) {
        // Brackets are dropped before the trim, so "[]" or "[ ]" also yields zero cards, and the
        // pager then shows the cover alone.
        if (array == null || array.equals("null") || array.replace("[", "").replace("]", "").trim().isEmpty()) {
            return new String[0];
        }
        return array.replace("[", "").replace("]", "").split(", ");
    }

    @Override
    public void onBackPressed() {
        // Only the exact string "true" counts; then MainActivity opens with firstrun passed on and
        // this activity finishes.
        if ("true".equals(firstrun)) {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("firstrun", "true");
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private class PikiPagerAdapter extends FragmentStatePagerAdapter {

        PikiPagerAdapter(FragmentManager fm) {
            // Only the visible page is moved to RESUMED, so work a page does in onResume runs for
            // the current card only.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("bo_name", bo_name);
            args.putString("bo_table", bo_table);
            args.putString("wr_id", wr_id);
            // Page 0 is the cover, which gets only the board and post ids.
            if (position == 0) {
                Fragment fst = Piki_fst_Fragment.newInstance();
                fst.setArguments(args);
                return fst;
            }
            // Card pages sit one after the cover: with two images getCount is 3, and position 2
            // maps to card 1, the second image. card never passes images.length - 1, because
            // getCount adds exactly one page.
            int card = position - 1;
            args.putString("imageUrl", images[card]);
            // A card with no matching text gets an empty string instead of an index error.
            args.putString("subText", card < texts.length ? texts[card] : "");
            // num counts the cards only, not the cover.
            args.putString("num", String.valueOf(images.length));
            args.putInt("position", card);
            args.putString("subject", subject);
            args.putString("background", background);
            args.putString("Image_array", image_array);
            Fragment content = Piki_content_Fragment.newInstance();
            content.setArguments(args);
            return content;
        }

        @Override
        public int getCount() {
            // One cover page plus one page per image.
            return 1 + images.length;
        }
    }
}
