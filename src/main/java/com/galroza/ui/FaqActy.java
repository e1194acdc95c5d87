/*
 * Shows three help pages in a ViewPager with a row of three dot indicators. setView inflates the
 * pages, stores them in Mview, and passes that list to ViewPagerAdapter. A page-change listener
 * moves the focused dot from the previous page to the selected one. The toolbar shows the
 * application label, and its back icon closes the activity.
 */
package com.galroza.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.galroza.R;
import com.galroza.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaqActy extends AppCompatActivity {
    private Toolbar toolbar;
    private ViewPager vp;
    private ViewPagerAdapter adapter;
    private LayoutInflater inflater;
    private View item_view01,item_view02, item_view03;
    /**
     * Page order here must match the dot order. Page i lights dots.get(i), so a page with no dot
     * would make get(position) throw.
     */
    private List<View> Mview = new ArrayList<>();
    private List<View> dots;
    private int currentItem;
    /**
     * Starts at 0 because dot 0 is focused before any swipe, which matches the pager opening on
     * page 0.
     */
    private int oldPosition = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_faq);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        toolbar.setTitle(getApplicationInfo().loadLabel(getPackageManager()));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        inflater = getLayoutInflater();

        setView();
    }

    private void setView(){
        vp = (ViewPager) findViewById(R.id.viewp_01);
        dots = new ArrayList<>();
        dots.add(findViewById(R.id.dot_1));
        dots.add(findViewById(R.id.dot_2));
        dots.add(findViewById(R.id.dot_3));

        dots.get(0).setBackgroundResource(R.drawable.dot_focused);

        // Inflating with a null parent means the root layout_* attributes of each item layout are
        // not applied.
        item_view01 = inflater.inflate(R.layout.item01,null);
        item_view02 = inflater.inflate(R.layout.item02,null);
        item_view03 = inflater.inflate(R.layout.item03,null);

        Mview.add(item_view01);
        Mview.add(item_view02);
        Mview.add(item_view03);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, swiping from page 0 to page 2 resets dot 0, focuses dot 2, and sets
                // oldPosition to 2, so the next change clears the right dot.
                dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                dots.get(position).setBackgroundResource(R.drawable.dot_focused);
                oldPosition = position;
                currentItem = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter = new ViewPagerAdapter(this,Mview);
        vp.setAdapter(adapter);
    }

}
