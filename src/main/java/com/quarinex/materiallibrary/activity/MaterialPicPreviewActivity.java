/*
 * Shows the urls passed by move() in a ViewPager of zoomable PhotoViews loaded by Glide. A
 * "position/total" label is kept in step by a page change listener. move() packs the start index,
 * the url list and a user type into the intent, and onCreate reads the index and urls back.
 * Tapping on or outside a picture finishes the activity.
 */
package com.quarinex.materiallibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.quarinex.materiallibrary.R;

import java.util.ArrayList;

/** A material post's pictures full screen, swiped one by one; a tap closes it. */
public class MaterialPicPreviewActivity extends AppCompatActivity {
    private static final String EXTRA_CURRENT = "current";
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_USER_TYPE = "user_type";

    public static void move(Activity activity, int current, ArrayList<String> urls, int userType) {
        Intent intent = new Intent(activity, MaterialPicPreviewActivity.class);
        intent.putExtra(EXTRA_CURRENT, current);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_USER_TYPE, userType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_activity_pic_preview);
        // A missing extra becomes an empty list, so neither the adapter nor the label ever sees
        // null.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS) == null
                ? new ArrayList<String>() : getIntent().getStringArrayListExtra(EXTRA_URLS);
        final TextView index = findViewById(R.id.tv_index);
        ViewPager pager = findViewById(R.id.vp_pics);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                Glide.with(photoView).load(urls.get(position)).into(photoView);
                photoView.setOnPhotoTapListener((view, x, y) -> finish());
                photoView.setOnOutsidePhotoTapListener(view -> finish());
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the ViewPager drops are removed from the container, and instantiateItem
                // builds them again when they come back.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so page 0 of 4 reads "1/4".
                index.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps the requested index into the list. With 3 urls, 5 gives min(5, 2) = 2 and -1
        // gives 0; an empty list gives max(0, -1) = 0.
        int current = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_CURRENT, 0), urls.size() - 1));
        // Set here because setCurrentItem does not call onPageSelected when the index is 0, which
        // is already the pager's page.
        index.setText((current + 1) + "/" + urls.size());
        // false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(current, false);
    }
}
