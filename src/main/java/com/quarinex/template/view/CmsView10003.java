/*
 * Shows a CmsModel10003 image list as one horizontal row of equal-width SquareImageView cells
 * whose height follows the model's rate. setData stores the model and the rate, then hands the
 * list to the anonymous adapter. Its bindView creates or reuses a cell for each item and asks the
 * listener to load the image. Clicks go to the listener with the cached model.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.component.view.xlinearlayout.LinearLayoutBaseAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.template.model.CmsImageLink;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10003;

import java.util.ArrayList;

/**
 * 按比例缩放的横向图片行
 */
public class CmsView10003 extends XLinearLayout implements CmsView {

    CmsModel cmsModel;
    CmsViewListener cmsViewListener;
    /**
     * Scale applied to every cell in bindView; setData updates it before handing over the new list
     * so the cells bound then use the new rate.
     */
    float rate = 0;

    public CmsView10003(Context context) {
        this(context, null, 0);
    }

    public CmsView10003(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView10003(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View view, Object object, int position) {
                // The instanceof test also rejects a null object.
                if (object instanceof CmsImageLink) {
                    final CmsImageLink imageLink = (CmsImageLink) object;
                    if (cmsViewListener != null && imageLink != null) {
                        cmsViewListener.onCmsViewClickListener(cmsModel, imageLink.getLink(), false);
                        cmsViewListener.onCmsReportEvent(imageLink, position, imageLink.getTitle(), "0");
                    }
                }
            }
        });
        setAdapter(new LinearLayoutBaseAdapter<CmsImageLink>(context, 0) {
            @Override
            protected void handleIdleView(View view, ViewGroup parent) {
                // Only SquareImageView children get the idle-image request, keyed by the view's
                // hash code and passed View.GONE.
                if (view instanceof SquareImageView) {
                    SquareImageView squareImageView = (SquareImageView) view;
                    cmsViewListener.onCmsViewDisplayImage(squareImageView, squareImageView.hashCode() + "", ImageSizeType.SMALL, View.GONE);
                }
            }

            @Override
            protected View bindView(int position, View view, ViewGroup parent, boolean useAnim) {
                final CmsImageLink imageLink = getItem(position);
                if (imageLink == null) {
                    return view;
                }
                SquareImageView squareImageView = null;
                // A new cell is built when animating or when there is no view to reuse. Zero width
                // with weight 1 splits the row equally, e.g. three images each take a third.
                if (useAnim || view == null) {
                    squareImageView = new SquareImageView(context);
                    squareImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    squareImageView.setScale(0, rate);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayoutParams.weight = 1;
                    squareImageView.setLayoutParams(linearLayoutParams);
                } else {
                    squareImageView = (SquareImageView) view;
                    // A reused cell only has its scale updated to the current rate before its
                    // image is requested again.
                    squareImageView.setScale(0, rate, true);
                }
                if (cmsViewListener != null) {
                    // Four or more items and exactly three items both request MIDDLE images; one
                    // or two items request LARGE, since each cell is wider when there are fewer.
                    int count = getCount();
                    if (count > 3) {
                        cmsViewListener.onCmsViewDisplayImage(squareImageView, imageLink.getImage(), ImageSizeType.MIDDLE, 0);
                    } else if (count > 2) {
                        cmsViewListener.onCmsViewDisplayImage(squareImageView, imageLink.getImage(), ImageSizeType.MIDDLE, 0);
                    } else {
                        cmsViewListener.onCmsViewDisplayImage(squareImageView, imageLink.getImage(), ImageSizeType.LARGE, 0);
                    }
                }
                return squareImageView;
            }

        });
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        if (!(cmsModel instanceof CmsModel10003)) {
            return;
        }
        this.cmsModel = cmsModel;
        CmsModel10003.DataEntity dataEntity = ((CmsModel10003) cmsModel).getData();
        // Missing data or a missing info list leaves the previous images shown and the old rate in
        // place.
        if (dataEntity == null || dataEntity.getInfo() == null) {
            return;
        }
        rate = dataEntity.getRate();
        ArrayList<CmsImageLink> links = dataEntity.getInfo();
        getAdapter().setData(links);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.cmsViewListener = listener;
    }
}
