/*
 * Adapts a list of banner items for a ViewPager, leaving page creation to subclasses through
 * getView. instantiateItem looks up the item at the position and returns whatever getView returns;
 * isViewFromObject compares by identity and destroyItem removes that object from the container as
 * a View, so getView must add its view to the container and return that same view. A null list
 * counts as zero pages.
 */
package com.quarinex.component.view.banner;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseBannerAdapter<T extends BaseBannerBean> extends PagerAdapter {
    protected List<T> mList = null;
    protected OnItemClickListener<T> itemClickListener;

    public BaseBannerAdapter(List<T> mList, OnItemClickListener<T> itemClickListener) {
        this.mList = mList;
        this.itemClickListener = itemClickListener;
    }

    public BaseBannerAdapter(OnItemClickListener<T> itemClickListener) {
        this(null, itemClickListener);
    }

    public void setData(List<T> mList) {
        this.mList = mList;
        // Makes the pager query getCount again; passing null leaves the banner with no pages.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final T item = mList.get(position);
        return getView(container, position, item);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { //必须实现，判断页卡，固定写法
        return view == object;
    }

    public List<T> getData() {
        return mList;
    }


    /**
     * 新建自定义BannerAdapter时，需要重写的方法
     */
    public abstract View getView(ViewGroup container, int position, final T item);


}
