/*
 * Adapter for the CMS list. It turns each CmsModel into a CmsView built by the supplied
 * CmsViewFactory. The view type comes from the model, and the factory creates the holder for each
 * type it recognizes. On bind, each view gets a listener that routes taps through KWIMRouter,
 * loads images through KWIMImageLoadUtils and sends report events to KWIMStatistics. Loading more
 * is turned off, so the list shows only what one load delivers.
 */
package com.quarinex.kidim.base.bridge.kidlib.cmstemp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.template.CmsViewFactory;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;
import com.quarinex.template.view.ImageSizeType;

public class KWIMCmsRecyclerAdapter extends KWRecyclerLoadMoreAdapter<Object> implements IKWAdapter {

    /**
     * Decides which view types are CMS views and creates their holders.
     */
    protected CmsViewFactory mCmsViewFactory;

    public KWIMCmsRecyclerAdapter(Context context, CmsViewFactory cmsViewFactory) {
        super(context);
        mCmsViewFactory = cmsViewFactory;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Up to 10 off-screen item views are kept ready without rebinding.
        recyclerView.setItemViewCacheSize(10);
    }

    /** The data index of an adapter position: the header rows come first. */
    private int translateRealDataPosition(int position) {
        // For example, with one header, adapter position 3 maps to data index 2.
        return position - getHeaderViewCount();
    }

    @Override
    protected int getRealItemViewType(int position) {
        int _realPosition = translateRealDataPosition(position);
        // Items that are not CmsModel get view type 0.
        if (mDatas.get(_realPosition) instanceof CmsModel) {
            int viewType = ((CmsModel) mDatas.get(_realPosition)).getViewType();
            return viewType;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Only types the factory recognizes get a holder, and others return null. Each recognized
        // type's recycled pool is raised to 15 views.
        if (mCmsViewFactory.isCmsView(viewType, null)) {
            if (parent instanceof RecyclerView) {
                final RecyclerView.RecycledViewPool recycledViewPool = ((RecyclerView) parent).getRecycledViewPool();
                recycledViewPool.setMaxRecycledViews(viewType, 15);
            }

            return mCmsViewFactory.createView(mContext, viewType, null);
        }

        return null;
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Object _data = mDatas.get(position);
        // Binding happens only for a RecyclerViewHolder holding a CmsModel. The itemView cast
        // relies on the factory having built a CmsView.
        if (holder instanceof RecyclerViewHolder && _data instanceof CmsModel) {
            final RecyclerViewHolder itemHolder = (RecyclerViewHolder) holder;
            CmsView itemView = (CmsView) itemHolder.itemView;
            CmsModel cmsModel = (CmsModel) _data;
            // A new listener is set on every bind, so callbacks always refer to the holder's
            // current item.
            itemView.setCmsViewListener(new CmsViewListener() {
                @Override
                public void onCmsViewClickListener(final CmsModel model, final String url, final boolean needIntercept) {
                    // A tap navigates only if it has a URL, the view did not request interception,
                    // and the view's context is an Activity.
                    if (!TextUtils.isEmpty(url) && !needIntercept) {
                        Context context = itemHolder.itemView.getContext();
                        if (context instanceof Activity) {
                            KWIMRouter.kwOpenRouter((Activity) context, url);
                        }
                    }
                }

                @Override
                public void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType sizeType, int pos) {
                    // Maps the template size enum to the external one. A null or unmatched size
                    // stays SMALL.
                    com.quarinex.kidim.external.ImageSizeType imgSizeType = com.quarinex.kidim.external.ImageSizeType.SMALL;
                    if (sizeType == ImageSizeType.SMALL) {
                        imgSizeType = com.quarinex.kidim.external.ImageSizeType.SMALL;
                    } else if (sizeType == ImageSizeType.MIDDLE) {
                        imgSizeType = com.quarinex.kidim.external.ImageSizeType.MIDDLE;
                    } else if (sizeType == ImageSizeType.LARGE) {
                        imgSizeType = com.quarinex.kidim.external.ImageSizeType.LARGE;
                    }
                    KWIMImageLoadUtils.kwChatDisplayImage(imageView, url, imgSizeType, pos, null);
                }

                @Override
                public void onCmsReportEvent(Object o, int pos, String title, String aciton) {
                    // Every report uses the same page id with the item title. The model, position
                    // and action are not used.
                    KWIMStatistics.kwTrackPageOnClick("200150", title);
                }
            });

            itemView.setData(cmsModel, this);
        }
    }

    @Override
    public boolean needLoadMore() {
        // Pagination is off, so the whole list comes from a single response.
        return false;
    }
}
