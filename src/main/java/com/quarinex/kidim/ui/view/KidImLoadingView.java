/*
 * A status overlay that switches between a loading indicator and an error layout with a reload
 * control, and starts hidden. showKidImLoading, showKidImErrorView and hideKidImLoading each set
 * this view's visibility along with both child layouts. A reload tap only calls the delegate; the
 * view never changes its own state, so the delegate must call the show methods again.
 */
package com.quarinex.kidim.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.kidim.R;

/**
 * 加载框
 */

public class KidImLoadingView extends LinearLayout implements View.OnClickListener {
    private View mLoadLayout;
    private View mErrorLayout;
    private Context mContext;
    private View reloadTv;
    private KIMLoadingViewDelegate kimLoadingViewDelegate;

    public KidImLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Returning early leaves the child views null, which is why the show and hide methods
        // null-check them.
        if (context == null) {
            return;
        }
        // Inflated without a root and then added with MATCH_PARENT, so the child fills this
        // layout.
        View view = inflate(context, R.layout.im_loading_base, null);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLoadLayout = findViewById(R.id.loading_progress);
        mErrorLayout = findViewById(R.id.error_layout);

        reloadTv=findViewById(R.id.reloadTv);
        reloadTv.setOnClickListener(this);

        // Stays hidden until one of the show methods is called.
        setVisibility(View.GONE);
    }

    public void showKidImLoading(){
        setVisibility(View.VISIBLE);
        if (mLoadLayout != null) {
            mLoadLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    public void  hideKidImLoading(){
        setVisibility(View.GONE);
        if (mLoadLayout != null) {
            mLoadLayout.setVisibility(View.GONE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    public void  showKidImErrorView(){
        setVisibility(View.VISIBLE);
        if (mLoadLayout != null) {
            mLoadLayout.setVisibility(View.GONE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setKimLoadingViewDelegate(KIMLoadingViewDelegate kimLoadingViewDelegate) {
        this.kimLoadingViewDelegate = kimLoadingViewDelegate;
    }

    @Override
    public void onClick(View view) {
        // The reload is passed on only when a delegate has been set; otherwise the tap is ignored.
        if (view!=null){
            int id = view.getId();
            if (id==R.id.reloadTv){
                if (kimLoadingViewDelegate!=null){
                    kimLoadingViewDelegate.reload();
                }
            }
        }
    }

    public interface KIMLoadingViewDelegate {
        //重新加载
        void reload();
    }
}
