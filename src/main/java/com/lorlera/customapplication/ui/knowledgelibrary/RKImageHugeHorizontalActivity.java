/*
 * Shows a list of image URLs as a full-screen, swipeable pager and returns the last viewed page to
 * the caller. getInstance packs the title, a header image URL, the URL list and a start index into
 * the Intent. onCreate then builds views and the adapter before initData reads those extras, fills
 * the adapter and jumps to the start page. The page label and the left/right arrows are kept in
 * step both by the page-change listener and by the arrow clicks. Zoom and close finish with result
 * code 200 and the current index.
 */
package com.lorlera.customapplication.ui.knowledgelibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class RKImageHugeHorizontalActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView ivLeftBtn, ivRightBtn;
    private TextView tvPage;
    private ImageView ivZoom, ivShareHead;
    private TextView tvTitle;
    private ImageAdapter adapter;
    private List<String> list;

    /**
     * The list travels as a Serializable extra and position is 0-based; the caller gets the final
     * index back in onActivityResult under requestCode with result code 200.
     */
    public static void getInstance(Activity activity, String title,String headUrl, ArrayList<String> list, int position, int requestCode) {
        Intent intent = new Intent(activity, RKImageHugeHorizontalActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("head_url", headUrl);
        intent.putExtra("position", position);
        intent.putExtra("list", list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window only; it is set before the views are looked up.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // initView must run first because initData writes into the views and the adapter it
        // creates.
        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_zoom;
    }

    private void initData() {
        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        String title = intent.getStringExtra("title");
        String headUrl = intent.getStringExtra("head_url");
        GlideLoader.INSTANCE.displayAsBitmap(this,headUrl,ivShareHead,
                getResources().getDimensionPixelOffset(R.dimen.dp_25),getResources().getDimensionPixelOffset(R.dimen.dp_25),0,R.drawable.rk_head_logo_circle,true);
        tvTitle.setText(title);
        // The cast matches getInstance, which puts an ArrayList<String>; a null or empty list
        // leaves the adapter empty and both arrows hidden.
        list = (ArrayList<String>) intent.getSerializableExtra("list");
        if (list != null && !list.isEmpty()) {
            // The else branch below shows an arrow unless the position sits at an end.
            int visibility = View.VISIBLE;
            // With one image there is nowhere to page to, so both arrows are hidden regardless of
            // position.
            if (list.size() == 1) {
                visibility = View.GONE;
                ivLeftBtn.setVisibility(visibility);
                ivRightBtn.setVisibility(visibility);
            } else {
                ivLeftBtn.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                // For 3 images: position 2 hides the right arrow (2 >= 2), and position 1 shows
                // it.
                ivRightBtn.setVisibility(position >= list.size() - 1 ? View.GONE : visibility);
            }
            // The data must be set before setCurrentItem, or the pager has no pages to move to.
            adapter.setData(list);
            // The label is 1-based: position 0 of 4 images reads "1/4".
            tvPage.setText((position + 1) + "/" + list.size());
            viewPager.setCurrentItem(position);
        } else {
            ivLeftBtn.setVisibility(View.GONE);
            ivRightBtn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        viewPager = findViewById(R.id.view_pager);
        ivLeftBtn = findViewById(R.id.iv_left_btn);
        ivRightBtn = findViewById(R.id.iv_right_btn);
        tvPage = findViewById(R.id.tv_page);
        ivZoom = findViewById(R.id.iv_zoom);
        ivShareHead = findViewById(R.id.iv_share_head);
        tvTitle = findViewById(R.id.tv_title);
        adapter = new ImageAdapter();
        viewPager.setAdapter(adapter);
        ivLeftBtn.setOnClickListener(this);
        ivRightBtn.setOnClickListener(this);
        ivZoom.setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires on swipes and on setCurrentItem calls that change the page, so the label
                // follows both.
                tvPage.setText((position + 1) + "/" + adapter.getCount());
                // For 5 pages: page 0 shows only the right arrow, page 4 only the left, and pages
                // 1 to 3 show both.
                if (position == 0) {
                    ivLeftBtn.setVisibility(View.GONE);
                    ivRightBtn.setVisibility(View.VISIBLE);
                } else if (position == (adapter.getCount() - 1)) {
                    ivLeftBtn.setVisibility(View.VISIBLE);
                    ivRightBtn.setVisibility(View.GONE);
                } else {
                    ivLeftBtn.setVisibility(View.VISIBLE);
                    ivRightBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int visibility;
        int viewID = v.getId();
        if (viewID == R.id.iv_left_btn) {
            int position = viewPager.getCurrentItem();
            // Moving back one page: with 5 pages and current 3, the target is 2, so both arrows
            // show (2 > 0, and 2 < 4).
            viewPager.setCurrentItem(position - 1);
            ivLeftBtn.setVisibility((position - 1) > 0 ? View.VISIBLE : View.GONE);
            visibility = ((position - 1) >= adapter.getCount() - 1) ? View.GONE : View.VISIBLE;
            ivRightBtn.setVisibility(visibility);
        } else if (viewID == R.id.iv_right_btn) {
            int position = viewPager.getCurrentItem();
            // With 5 pages and current 3, the target is 4, so the right arrow hides (4 >= 4) and
            // the left one shows.
            viewPager.setCurrentItem(position + 1);
            ivLeftBtn.setVisibility((position + 1) > 0 ? View.VISIBLE : View.GONE);
            visibility = ((position + 1) >= adapter.getCount() - 1) ? View.GONE : View.VISIBLE;
            ivRightBtn.setVisibility(visibility);
        } else if (viewID == R.id.iv_zoom || viewID == R.id.tv_close) {
            Intent intent = new Intent();
            intent.putExtra("position", viewPager.getCurrentItem());
            // The result code is 200, not RESULT_OK, so the caller must compare against 200 to
            // read "position".
            setResult(200, intent);
            finish();
        }
    }


    /**
     * Builds one page per URL on demand and removes it when the pager drops it; the inflated view
     * itself is the page key.
     */
    private class ImageAdapter extends PagerAdapter {
        private List<String> imgList;

        public void setData(List<String> imgList) {
            this.imgList = imgList;
            // Tells the ViewPager to re-read getCount and rebuild its pages.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before setData runs the list is null, so the pager reports zero pages.
            return imgList == null ? 0 : imgList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added by hand, as the PagerAdapter contract
            // expects instantiateItem to add the view itself.
            View view = LayoutInflater.from(RKImageHugeHorizontalActivity.this).inflate(R.layout.item_image_zoom, container, false);
            PhotoView photoView = view.findViewById(R.id.photo_view);
            GlideLoader.INSTANCE.displayAsBitmap(RKImageHugeHorizontalActivity.this, imgList.get(position), photoView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity check works because instantiateItem returns the same view it added to the
            // container.
            return view == o;
        }
    }
}
