/*
 * Renders one material post as a RecyclerView row. bind stores the bean in mPostBean and fills in
 * the date, the poster-type flag, the text and a three-column picture grid. The share and save
 * buttons read mPostBean later. Each button first posts a click-tracking event carrying the post
 * id, then pushes the bean into a MutableLiveData that the owner injects through
 * setSharePostLiveData or setSavePostLiveData. The holder does no sharing or saving itself, so a
 * click reaches code outside only through an observer of those LiveData objects.
 */
package com.quarinex.materiallibrary.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quarinex.album.GridSpacingItemDecoration;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.materiallibrary.PostWhiteType;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.adapter.PicGridAdapter;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

public class MaterialListViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private ImageView ivUserType;
    private TextView tvCreateTime;
    private TextView tvContent;
    private RecyclerView rvPicContainer;
    private TextView tvShare;
    private TextView tvSave;
    private final PicGridAdapter mPicGridAdapter;
    /**
     * The bean from the latest bind. Both click listeners read it, so after recycling, clicks
     * report the row most recently bound.
     */
    private ItemMaterialPostBean mPostBean;
    /**
     * Stays null until setSharePostLiveData is called; until then share clicks are still tracked
     * but not forwarded anywhere.
     */
    private MutableLiveData<ItemMaterialPostBean> sharePostLiveData;
    private MutableLiveData<ItemMaterialPostBean> savePostLiveData;

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * the constructor attaches it to tvShare.
     */
    private View.OnClickListener onShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPostBean != null) {
                Map<String, String> map = new HashMap<>(1);
                map.put("materialid", String.valueOf(mPostBean.getId()));
                // TextUtils.equals returns false when either side is null, so any app code other
                // than exactly "HZWMALL", null included, yields "006".
                String bizType = TextUtils.equals(KWInternal.getInstance().getMaterialLibrary().getAppCode(), "HZWMALL") ? "001" : "006";
                // Share and save use the same page id and differ only in block id: 200003 for
                // share, 200002 for save.
                KWInternal.getInstance().getModuleTracker().beginTracker().setBizType(bizType).setPageId("121011622").setBlockId("200003")
                        .setPositionParam(map).postClickEvent();
            }
            // setValue runs even when no bean has been bound, so an observer can receive null.
            // setValue must be called on the main thread, which is where click callbacks arrive.
            if (sharePostLiveData != null) {
                sharePostLiveData.setValue(mPostBean);
            }
        }
    };

    private View.OnClickListener onSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPostBean != null) {
                Map<String, String> map = new HashMap<>(1);
                map.put("materialid", String.valueOf(mPostBean.getId()));
                String bizType = TextUtils.equals(KWInternal.getInstance().getMaterialLibrary().getAppCode(), "HZWMALL") ? "001" : "006";
                KWInternal.getInstance().getModuleTracker().beginTracker().setBizType(bizType).setPageId("121011622").setBlockId("200002")
                        .setPositionParam(map).postClickEvent();
            }
            if (savePostLiveData != null) {
                savePostLiveData.setValue(mPostBean);
            }
        }
    };

    public MaterialListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        ivUserType = itemView.findViewById(R.id.iv_user_type);
        tvCreateTime = itemView.findViewById(R.id.tv_create_time);
        tvContent = itemView.findViewById(R.id.tv_content);
        rvPicContainer = itemView.findViewById(R.id.nine_pics);
        tvShare = itemView.findViewById(R.id.tv_share);
        tvSave = itemView.findViewById(R.id.tv_save);

        mPicGridAdapter = new PicGridAdapter();
        // The layout manager and the decoration both use a span of 3; changing one without the
        // other misaligns the spacing.
        rvPicContainer.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        rvPicContainer.addItemDecoration(new GridSpacingItemDecoration(3, context.getResources().getDimensionPixelOffset(R.dimen.dp_12), true));
        rvPicContainer.setAdapter(mPicGridAdapter);

        tvShare.setOnClickListener(onShareClick);
        tvSave.setOnClickListener(onSaveClick);
    }

    /**
     * bean must be non-null because it is dereferenced at once. The date, flag and text are
     * overwritten on every call, so a recycled row shows only the new post's values for them.
     */
    public void bind(ItemMaterialPostBean bean) {
        this.mPostBean = bean;
        tvCreateTime.setText(DateUtil.getDataYMD(bean.getPublishTime()));
        // Only PostWhiteType.OFFICIAL gets the official flag; every other white type falls back to
        // the common flag.
        if (bean.getWhiteType() == PostWhiteType.OFFICIAL.type) {
            ivUserType.setImageResource(R.drawable.official_flag);
        } else {
            ivUserType.setImageResource(R.drawable.common_flag);
        }
        mPicGridAdapter.appendData(bean.getDetailList(), bean.getWhiteType());
        tvContent.setText(bean.getShowedContent());
    }

    /**
     * Must be called by the owner for share clicks to reach an observer; calling it again
     * redirects later clicks to the new LiveData.
     */
    public void setSharePostLiveData(MutableLiveData<ItemMaterialPostBean> sharePostLiveData) {
        this.sharePostLiveData = sharePostLiveData;
    }

    public void setSavePostLiveData(MutableLiveData<ItemMaterialPostBean> savePostLiveData) {
        this.savePostLiveData = savePostLiveData;
    }
}
