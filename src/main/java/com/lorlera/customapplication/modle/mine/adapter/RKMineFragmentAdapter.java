/*
 * Renders a mixed, vertically scrolling list of ItemPlaceHolder models, picking one of eight row
 * layouts per item from the model's order value. The rows are a blank spacer, a three-column
 * commission summary, per-channel commission rows, a title row, a four-icon shortcut grid, menu
 * rows, an expand/collapse toggle and a business-data panel with bars and rings. The adapter owns
 * the model list and hands each row its model through a shared bindView hook; each holder checks
 * the model's concrete type and fills its own views. Taps go out in two ways: URLs stored on views
 * go to RkhyIntercepterHelper, while menu, shortcut and toggle taps go to the MineOnClickListener
 * given by the host.
 */
package com.lorlera.customapplication.modle.mine.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.Constants;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.mine.constants.RKMineConstants;
import com.lorlera.customapplication.modle.mine.model.RKMineBusinessDataModel;
import com.lorlera.customapplication.modle.mine.model.RKMineCommissionDataResponse;
import com.lorlera.customapplication.modle.mine.model.RKMineMenuModel;
import com.lorlera.customapplication.modle.mine.model.RKMineMoneyDetailModel;
import com.lorlera.customapplication.modle.mine.model.RKMineMyDataItemModel;
import com.lorlera.customapplication.modle.mine.model.RKMineMyDataModel;
import com.lorlera.customapplication.modle.mine.model.RKMineShowMoreModel;
import com.lorlera.customapplication.modle.mine.model.RKMineUserInfoModel;
import com.lorlera.customapplication.modle.mine.utils.RKMineUtils;
import com.lorlera.customapplication.ui.rkhy.CircleProgressBar;
import com.lorlera.customapplication.ui.rkhy.model.RkhyBusinessDataModel;
import com.lorlera.customapplication.ui.rkhy.viewholder.HorizontalProgressBar;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host builds it with a Context and a listener, then feeds rows through setData; the holders
 * keep that same Context for string lookups, image loading and, in one case, a cast to
 * BaseActivity.
 */
public class RKMineFragmentAdapter extends RecyclerView.Adapter<RKMineFragmentAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Single source of truth for position, item count and view type; the adapter keeps its own
     * list and copies into it, so later changes to a caller's list are not seen.
     */
    private List<ItemPlaceHolder> models = new ArrayList<>();
    /**
     * Handed to the holders that report taps upward (shortcut grid, menu and show-more); the other
     * holders never see it.
     */
    private MineOnClickListener mClickListener;

    public RKMineFragmentAdapter(Context context, MineOnClickListener clickListener) {
        this.mContext = context;
        mClickListener = clickListener;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // A model's order value doubles as its view type, so every model placed in the list must
        // carry one of the RKMineConstants.ViewType values handled in onCreateViewHolder.
        return models.get(position).getOrder();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each inflate passes attachToRoot false, so RecyclerView attaches the row itself; an
        // order value that matches no case falls to default and leaves this null.
        ViewHolder viewHolder = null;
        switch (viewType) {
            case RKMineConstants.ViewType.VIEW_TYPE_BLANK:
                viewHolder = new BlankViewHolder(mInflater.inflate(R.layout.item_mine_blank, parent, false));
                break;
            case RKMineConstants.ViewType.VIEW_TYPE_TOP_USER_INFO:
                viewHolder = new TopUserInfoViewHolder(mContext, mInflater.inflate(R.layout.mine_item1, parent, false));
                break;
            case RKMineConstants.ViewType.VIEW_TYPE_MONEY_DETAIL:
                viewHolder = new MoneyDetailViewHolder(mContext, mInflater.inflate(R.layout.item_mine_money_detail, parent, false));
                break;
            case RKMineConstants.ViewType.VIEW_TYPE_SHOW_MORE:
                viewHolder = new ShowMoreViewHolder(mContext, mClickListener, mInflater.inflate(R.layout.item_mine_show_more, parent, false));
                break;
            case RKMineConstants.ViewType.VIEW_TYPE_MY_DATA_TITLE:
                viewHolder = new MyDataTitleViewHolder(mInflater.inflate(R.layout.item_mine_data_title, parent, false));
                break;
            case RKMineConstants.ViewType.VIEW_TYPE_MY_DATA:
                viewHolder = new MyDataViewHolder(mContext, mClickListener, mInflater.inflate(R.layout.item_mine_data, parent, false));
                break;
            case RKMineConstants.ViewType.VIEW_TYPE_MENU:
                viewHolder = new MenuViewHolder(mContext, mClickListener, mInflater.inflate(R.layout.item_mine_menu, parent, false));
                break;
            case RKMineConstants.ViewType.VIEW_TYPE_BUSINESS_DATA:
                viewHolder = new BusinessDataViewHolder(mContext, mInflater.inflate(R.layout.mine_business_data, parent, false));
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Dispatches through the overridden bindView, so each holder decides for itself whether
        // the model type fits; a mismatched type leaves the row's previous content in place.
        holder.bindView(models.get(position));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Clears first and then copies, so passing an empty list empties the screen;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<ItemPlaceHolder> list) {
        models.clear();
        models.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index add, which must lie between 0 and the current size or List.addAll throws
     * IndexOutOfBoundsException. No notify call is made here, so the RecyclerView learns of the
     * change only through a notify from the caller.
     */
    public void addItemAll(List<ItemPlaceHolder> list, int add) {
        models.addAll(add, list);
    }

    /**
     * Removes every element equal to one in the given list, using the models' equals; like
     * addItemAll it does not notify, so the caller must report the removed range.
     */
    public void removeItemAll(List<ItemPlaceHolder> list) {
        models.removeAll(list);
    }

    /**
     * Common base that lets onBindViewHolder call bindView on any row; the empty default means
     * rows with no data, such as the blank and title rows, need no code of their own.
     */
    static class ViewHolder extends ItemAdapter.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(ItemPlaceHolder itemPlaceHolder) {

        }
    }


    /**
     * Callbacks the hosting screen implements; shortcut taps use goToH5, menu taps use menuGoToH5,
     * and the show-more toggle calls onMoreClick after it has flipped the model's flag.
     */
    public interface MineOnClickListener {

        void goToInfo();

        void saveTopView(ViewGroup topView);

        void goToSetting();

        /**
         * Receives the shortcut's URL, or an empty string when the tapped slot has no item behind
         * it.
         */
        void goToH5(String url);

        /**
         * Gets the URL and title cached at the last bind, so both are null if a tap somehow comes
         * before any bind.
         */
        void menuGoToH5(String url, String menuName);

        /**
         * Called with the model already toggled, so isExpand() here is the new state the host
         * should apply.
         */
        void onMoreClick(RKMineShowMoreModel model);
    }


    /**
     * Spacer row; it binds nothing, so its look comes only from item_mine_blank.
     */
    private static class BlankViewHolder extends ViewHolder {

        BlankViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(ItemPlaceHolder itemPlaceHolder) {
            super.bindView(itemPlaceHolder);
        }
    }

    /**
     * Shows up to three amounts from the user-info model's main list in fixed columns, one column
     * per list position, with a transparent cover view over each column that carries that column's
     * link URL as its tag.
     */
    private static class TopUserInfoViewHolder extends ViewHolder implements View.OnClickListener {

        private TextView withDrawableTv;
        private TextView withDrawableDescTv;
        private TextView toBeRecordTv;
        private TextView toBeRecordDescTv;
        private TextView proposedTv;
        private TextView proposedDescTv;
        private Context mContext;

        /**
         * Each cover's tag stores the detail URL for its column; onClick reads it back, so the tag
         * is the only link between bind time and tap time.
         */
        private View cover1;
        private View cover2;
        private View cover3;

        TopUserInfoViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            withDrawableTv = itemView.findViewById(R.id.with_drawable_tv);
            withDrawableDescTv = itemView.findViewById(R.id.with_drawable_desc_tv);
            toBeRecordTv = itemView.findViewById(R.id.to_be_record_tv);
            toBeRecordDescTv = itemView.findViewById(R.id.to_be_record_desc_tv);
            proposedTv = itemView.findViewById(R.id.proposed_tv);
            proposedDescTv = itemView.findViewById(R.id.proposed_tv_desc_tv);

            cover1 = itemView.findViewById(R.id.cover1);
            cover2 = itemView.findViewById(R.id.cover2);
            cover3 = itemView.findViewById(R.id.cover3);

            // One listener serves all three covers because the URL is taken from the tapped view's
            // own tag, not from the id.
            cover1.setOnClickListener(this);
            cover2.setOnClickListener(this);
            cover3.setOnClickListener(this);

        }

        /**
         * The mapping is by list index: element 0 fills the first column, 1 the second and 2 the
         * third. With a two-item list the third column stays blank and cover3 keeps a null tag, so
         * tapping it does nothing; a null element also leaves its column blank.
         */
        @Override
        public void bindView(ItemPlaceHolder itemPlaceHolder) {
            super.bindView(itemPlaceHolder);

            if (itemPlaceHolder instanceof RKMineUserInfoModel) {
                RKMineUserInfoModel model = (RKMineUserInfoModel) itemPlaceHolder;
                // Columns are cleared first, so a shorter or missing list leaves the rest blank.
                withDrawableTv.setText("");
                withDrawableDescTv.setText("");
                cover1.setTag(null);
                toBeRecordTv.setText("");
                toBeRecordDescTv.setText("");
                cover2.setTag(null);
                proposedTv.setText("");
                proposedDescTv.setText("");
                cover3.setTag(null);
                List<RKMineCommissionDataResponse.Detail> mainList = model.getMainList();
                if (mainList == null || mainList.isEmpty()) {
                    return;
                }
                //已提利润
                RKMineCommissionDataResponse.Detail d1 = mainList.get(0);
                if (d1 != null) {
                    withDrawableTv.setText(d1.getDetailAmount());
                    withDrawableDescTv.setText(d1.getDetailTitle());
                    cover1.setTag(d1.getDetailUrl());
                }
                //待入账
                if (mainList.size() >= 2) {
                    RKMineCommissionDataResponse.Detail d2 = mainList.get(1);
                    if (d2 != null) {
                        toBeRecordTv.setText(d2.getDetailAmount());
                        toBeRecordDescTv.setText(d2.getDetailTitle());
                        cover2.setTag(d2.getDetailUrl());
                    }
                }
                //预计提利润
                if (mainList.size() >= 3) {
                    RKMineCommissionDataResponse.Detail d3 = mainList.get(2);
                    if (d3 != null) {
                        proposedTv.setText(d3.getDetailAmount());
                        proposedDescTv.setText(d3.getDetailTitle());
                        cover3.setTag(d3.getDetailUrl());
                    }
                }
            }

        }

        /**
         * A tag that was cleared at bind, or a detail with an empty URL, gives an empty string
         * here and the tap is ignored.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cover1 || id == R.id.cover2 || id == R.id.cover3) {
                // The cast holds because bind only ever stores detail URLs or null in these tags.
                String s = (String) v.getTag();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                RkhyIntercepterHelper.interrupt(mContext, s);
            }
        }
    }


    /**
     * Same three-column layout as the top summary, but fed from one commission channel and topped
     * by a channel name that links to the channel's own URL.
     */
    private static class MoneyDetailViewHolder extends ViewHolder implements View.OnClickListener {
        TextView typeNameTv;
        TextView withDrawableTv;
        private TextView withDrawableDescTv;
        TextView toBeRecordTv;
        private TextView toBeRecordDescTv;
        TextView proposedTv;
        private TextView proposedDescTv;
        private ImageView ivRight;
        private View cover1;
        private View cover2;
        private View cover3;

        Context mContext;

        MoneyDetailViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            typeNameTv = itemView.findViewById(R.id.type_name_tv);
            withDrawableTv = itemView.findViewById(R.id.with_drawable_tv);
            withDrawableDescTv = itemView.findViewById(R.id.with_drawable_desc_tv);
            toBeRecordTv = itemView.findViewById(R.id.to_be_record_tv);
            toBeRecordDescTv = itemView.findViewById(R.id.to_be_record_desc_tv);
            proposedTv = itemView.findViewById(R.id.proposed_tv);
            proposedDescTv = itemView.findViewById(R.id.proposed_tv_desc_tv);

            ivRight = itemView.findViewById(R.id.iv);
            cover1 = itemView.findViewById(R.id.cover1);
            cover2 = itemView.findViewById(R.id.cover2);
            cover3 = itemView.findViewById(R.id.cover3);
            // The channel name is tappable too; its URL comes from the tag set at bind, in the
            // same way as the covers.
            typeNameTv.setOnClickListener(this);
            cover1.setOnClickListener(this);
            cover2.setOnClickListener(this);
            cover3.setOnClickListener(this);

        }

        @Override
        public void bindView(ItemPlaceHolder itemPlaceHolder) {
            super.bindView(itemPlaceHolder);
            if (itemPlaceHolder instanceof RKMineMoneyDetailModel) {
                RKMineMoneyDetailModel model = (RKMineMoneyDetailModel) itemPlaceHolder;
                RKMineCommissionDataResponse.Commission commission = model.getCommission();
                // A missing commission returns before any view is touched, so the columns are
                // reset only for models that carry a commission.
                if (commission == null) {
                    return;
                }
                typeNameTv.setText(commission.getChannelId());
                typeNameTv.setTag(commission.getChannelUrl());
                // The right arrow appears only when the channel has a URL, matching the tap
                // handler, which ignores the name when its tag is empty.
                ivRight.setVisibility(TextUtils.isEmpty(commission.getChannelUrl()) ? View.GONE : View.VISIBLE);
                withDrawableTv.setText("");
                withDrawableDescTv.setText("");
                cover1.setTag(null);
                toBeRecordTv.setText("");
                toBeRecordDescTv.setText("");
                cover2.setTag(null);
                proposedTv.setText("");
                proposedDescTv.setText("");
                cover3.setTag(null);
                // Same index-to-column mapping as the top summary: a one-item list fills only the
                // first column and leaves the other two blank with null tags.
                List<RKMineCommissionDataResponse.Detail> channelList = commission.getChannelList();
                if (channelList == null || channelList.isEmpty()) {
                    return;
                }
                //已提利润
                RKMineCommissionDataResponse.Detail data1 = channelList.get(0);
                if (data1 != null) {
                    withDrawableTv.setText(data1.getDetailAmount());
                    withDrawableDescTv.setText(data1.getDetailTitle());
                    cover1.setTag(data1.getDetailUrl());
                }
                //待入账
                if (channelList.size() >= 2) {
                    RKMineCommissionDataResponse.Detail data2 = channelList.get(1);
                    if (data2 != null) {
                        toBeRecordTv.setText(data2.getDetailAmount());
                        toBeRecordDescTv.setText(data2.getDetailTitle());
                        cover2.setTag(data2.getDetailUrl());

                    }
                }
                //预计提利润
                if (channelList.size() >= 3) {
                    RKMineCommissionDataResponse.Detail data3 = channelList.get(2);
                    if (data3 != null) {
                        proposedTv.setText(data3.getDetailAmount());
                        proposedDescTv.setText(data3.getDetailTitle());
                        cover3.setTag(data3.getDetailUrl());
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.type_name_tv) {
                String url = (String) v.getTag();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                RkhyIntercepterHelper.interrupt(mContext, url);
                // The report label is the channel name shown on screen with a fixed suffix; the
                // text is read from the view instead of the model, so it is the label the user
                // actually tapped.
                RKMineUtils.rkReportBuryPoint((v instanceof TextView ? ((TextView) v).getText().toString() : "") + "佣金");

            } else if (id == R.id.cover1 || id == R.id.cover2 || id == R.id.cover3) {
                String s = (String) v.getTag();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                RkhyIntercepterHelper.interrupt(mContext, s);
            }

        }
    }

    /**
     * Static section heading; the layout supplies all the content.
     */
    private static class MyDataTitleViewHolder extends ViewHolder {

        MyDataTitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(ItemPlaceHolder itemPlaceHolder) {
            super.bindView(itemPlaceHolder);
        }
    }

    /**
     * Grid of exactly four icon slots, a to d; slot i shows item i of the model's data list, and a
     * tap on slot i reports and opens that same item's URL.
     */
    private static class MyDataViewHolder extends ViewHolder implements View.OnClickListener {

        Context mContext;
        MineOnClickListener mClickListener;
        /**
         * Kept from the latest bind so onClick can look up the tapped slot's title and URL by
         * index.
         */
        List<RKMineMyDataItemModel> mDataItemModels;

        /**
         * Index-aligned with iconIvs, both in slot order a, b, c, d, and the click handler relies
         * on the same order through its 0 to 3 indexes.
         */
        List<TextView> titleTvs = new ArrayList<>();
        List<ImageView> iconIvs = new ArrayList<>();
        ViewGroup root;

        MyDataViewHolder(Context context, MineOnClickListener listener, View itemView) {
            super(itemView);
            mContext = context;
            mClickListener = listener;
            root = itemView.findViewById(R.id.data_root);
            titleTvs.add((TextView) itemView.findViewById(R.id.icon_a_tv));
            titleTvs.add((TextView) itemView.findViewById(R.id.icon_b_tv));
            titleTvs.add((TextView) itemView.findViewById(R.id.icon_c_tv));
            titleTvs.add((TextView) itemView.findViewById(R.id.icon_d_tv));

            iconIvs.add((ImageView) itemView.findViewById(R.id.icon_a_iv));
            iconIvs.add((ImageView) itemView.findViewById(R.id.icon_b_iv));
            iconIvs.add((ImageView) itemView.findViewById(R.id.icon_c_iv));
            iconIvs.add((ImageView) itemView.findViewById(R.id.icon_d_iv));

            itemView.findViewById(R.id.icon_a_iv).setOnClickListener(this);
            itemView.findViewById(R.id.icon_b_iv).setOnClickListener(this);
            itemView.findViewById(R.id.icon_c_iv).setOnClickListener(this);
            itemView.findViewById(R.id.icon_d_iv).setOnClickListener(this);

        }

        @Override
        public void bindView(ItemPlaceHolder itemPlaceHolder) {
            super.bindView(itemPlaceHolder);
            if (itemPlaceHolder instanceof RKMineMyDataModel) {
                RKMineMyDataModel model = (RKMineMyDataModel) itemPlaceHolder;
                // The last data row in a section takes the bottom-rounded background; the others
                // take the plain one.
                root.setBackgroundResource(model.isLast() ? R.drawable.mine_bottom_corner_bg : R.drawable.mine_normal_bg);
                mDataItemModels = model.getData();
                setDataToView();
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.icon_a_iv) {
                RKMineUtils.rkReportBuryPoint(commonGetFunctionName(0));
                // Slots beyond the list length still react: the report gets an empty name and
                // goToH5 an empty URL, as worked out in commonGetUrl.
                mClickListener.goToH5(commonGetUrl(0));
            } else if (id == R.id.icon_b_iv) {
                RKMineUtils.rkReportBuryPoint(commonGetFunctionName(1));
                mClickListener.goToH5(commonGetUrl(1));
            } else if (id == R.id.icon_c_iv) {
                RKMineUtils.rkReportBuryPoint(commonGetFunctionName(2));
                mClickListener.goToH5(commonGetUrl(2));
            } else if (id == R.id.icon_d_iv) {
                RKMineUtils.rkReportBuryPoint(commonGetFunctionName(3));
                mClickListener.goToH5(commonGetUrl(3));
            }
        }

        /**
         * Returns an empty string for a missing list or an index past the end; for example, a list
         * of three items and index 3 fails the size check and gives an empty string.
         */
        private String commonGetUrl(int index) {
            if (mDataItemModels == null || mDataItemModels.isEmpty() || mDataItemModels.size() <= index) {
                return "";
            }
            return mDataItemModels.get(index).getUrl();

        }

        private String commonGetFunctionName(int index) {
            if (mDataItemModels == null || mDataItemModels.isEmpty() || mDataItemModels.size() <= index) {
                return "";
            }
            return mDataItemModels.get(index).getTitle();

        }

        /**
         * Every slot is blanked first so a recycled row never keeps icons or titles from an
         * earlier model; after that, at most the first four items are drawn.
         */
        private void setDataToView() {
            for (int i = 0; i < titleTvs.size(); i++) {
                titleTvs.get(i).setText("");
                iconIvs.get(i).setImageDrawable(null);
            }
            if (mDataItemModels == null || mDataItemModels.isEmpty()) {
                return;
            }
            for (int i = 0; i < mDataItemModels.size(); i++) {
                // Only four slots exist, so a sixth item, at index 5, is never shown, and stopping
                // here avoids reading past the ends of titleTvs and iconIvs.
                if (i >= 4) {
                    return;
                }
                RKMineMyDataItemModel model = mDataItemModels.get(i);
                commonSetDataToView(model, i);
            }
        }

        /**
         * A null item leaves its slot blank, since setDataToView has already cleared it; the
         * picture is loaded into the slot's ImageView through GlideLoader.
         */
        private void commonSetDataToView(RKMineMyDataItemModel model, int index) {
            if (model == null) return;
            titleTvs.get(index).setText(model.getTitle());
            GlideLoader.INSTANCE.displayAsBitmap(mContext, model.getPic(), iconIvs.get(index));
        }
    }

    /**
     * One full-width tappable menu row whose background is chosen from its menu type.
     */
    private static class MenuViewHolder extends ViewHolder implements View.OnClickListener {
        ViewGroup root;
        ImageView iv;
        TextView titleTv;
        TextView descTv;
        /**
         * mUrl and mName are copied from the model at bind time, because the tap handler has no
         * access to the model.
         */
        String mUrl;
        String mName;
        MineOnClickListener mClickListener;
        Context mContext;

        MenuViewHolder(Context context, MineOnClickListener listener, View itemView) {
            super(itemView);
            mContext = context;
            mClickListener = listener;
            titleTv = itemView.findViewById(R.id.title_tv);
            descTv = itemView.findViewById(R.id.desc_tv);
            iv = itemView.findViewById(R.id.icon_iv);
            root = itemView.findViewById(R.id.menu_root);
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.menu_root) {
                mClickListener.menuGoToH5(mUrl, mName);
            }
        }

        @Override
        public void bindView(ItemPlaceHolder itemPlaceHolder) {
            super.bindView(itemPlaceHolder);
            if (itemPlaceHolder instanceof RKMineMenuModel) {
                RKMineMenuModel model = (RKMineMenuModel) itemPlaceHolder;
                GlideLoader.INSTANCE.displayAsBitmap(mContext, model.getPic(), iv);
                titleTv.setText(model.getTitle());
                mName = model.getTitle();
                descTv.setText(model.getDesc());
                mUrl = model.getUrl();
                // The background resource is computed by RKMineUtils from the menu type, so rows
                // of different types can look different inside the same list.
                root.setBackgroundResource(RKMineUtils.rkGenerateBgResId(model.getMenuType()));

            }
        }
    }

    /**
     * Toggle row whose arrow turns between 0 and 180 degrees and whose label switches between
     * expand and collapse; the expand flag lives on the model, so the state survives recycling and
     * rebinding.
     */
    private static class ShowMoreViewHolder extends ViewHolder implements View.OnClickListener {

        ImageView iv;
        TextView tv;
        ViewGroup root;
        Context mContext;
        /**
         * Shared with the host through onMoreClick; onClick writes the new state straight into
         * this object.
         */
        RKMineShowMoreModel mRKMineShowMoreModel;
        /**
         * Each field holds its animation only while it runs: it is set in onAnimationStart and
         * cleared on end or cancel, so a non-null value means that direction is in motion and can
         * be cancelled.
         */
        private Animator mUpAnimator;
        private Animator mDownAnimator;
        private MineOnClickListener mClickListener;

        ShowMoreViewHolder(Context context, MineOnClickListener listener, View itemView) {
            super(itemView);
            mContext = context;
            mClickListener = listener;
            tv = itemView.findViewById(R.id.tv);
            iv = itemView.findViewById(R.id.iv);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.root) {
                // The flag is read before it is toggled: an expanded row turns its arrow back to 0
                // degrees and then stores false, and a collapsed row does the reverse.
                boolean expand = mRKMineShowMoreModel.isExpand();
                if (expand) {
                    doDownAnimator();
                } else {
                    doUpAnimator();
                }

                // The label is refreshed after the toggle, so it shows the action for the next
                // tap: collapse once the list is expanded.
                mRKMineShowMoreModel.setExpand(!expand);
                commonSetText();

                mClickListener.onMoreClick(mRKMineShowMoreModel);
            }
        }

        /**
         * On bind the arrow is animated to match the stored flag rather than set outright; a row
         * already at the right angle runs a 200 ms animation from that angle to itself, with no
         * visible change.
         */
        @Override
        public void bindView(ItemPlaceHolder itemPlaceHolder) {
            super.bindView(itemPlaceHolder);
            if (itemPlaceHolder instanceof RKMineShowMoreModel) {
                mRKMineShowMoreModel = (RKMineShowMoreModel) itemPlaceHolder;
                commonSetText();
                if (mRKMineShowMoreModel.isExpand()) {
                    doUpAnimator();
                } else {
                    doDownAnimator();
                }
            }
        }

        private void commonSetText() {
            // The text follows isExpand(): the collapse string while expanded and the expand
            // string otherwise.
            tv.setText(mContext.getString(mRKMineShowMoreModel.isExpand() ? R.string.collapse : R.string.expand));
        }

        /**
         * Any running down animation is cancelled first so two animators do not drive the rotation
         * at once.
         */
        private void doUpAnimator() {
            if (mDownAnimator != null && mDownAnimator.isRunning()) {
                mDownAnimator.cancel();
            }
            // Starting from the current rotation, not a fixed 0, lets a reversed tap continue from
            // where the arrow stopped; at 90 degrees, for example, it turns from 90 to 180 within
            // the fixed 200 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv, "rotation", iv.getRotation(), 180f).setDuration(200);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mUpAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mUpAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mUpAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        }

        /**
         * Mirror of doUpAnimator: cancels a running up animation and turns the arrow from its
         * current angle back to 0 degrees over 200 ms.
         */
        private void doDownAnimator() {
            if (mUpAnimator != null && mUpAnimator.isRunning()) {
                mUpAnimator.cancel();
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv, "rotation", iv.getRotation(), 0f).setDuration(200);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mDownAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mDownAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mDownAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Business-data panel: formatted money amounts, two horizontal progress bars and three ring
     * charts, plus a details link built from the year and month that were bound.
     */
    private static class BusinessDataViewHolder extends ViewHolder implements View.OnClickListener {
        private TextView tvDetail;

        private TextView tvPromotionMonthRealTotal;
        private TextView tvPromotionMonthTarget;
        private TextView tvPromotionMonthReal;

        private HorizontalProgressBar pbMonthPromotionReach;

        private TextView tvMemberProportionReach;
        private TextView tvMemberProportionTarget;

        private HorizontalProgressBar prMemberExpendProportion;

        private ConstraintLayout clActive;
        private ConstraintLayout clMember;
        private ConstraintLayout clNewer;

        private Context mContext;
        /**
         * Default to 0 until the first refreshing bind; the details link formats whatever values
         * are stored here at tap time.
         */
        private int mYear;
        private int mMonth;

        private BusinessDataViewHolder(Context mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;

            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvPromotionMonthRealTotal = itemView.findViewById(R.id.tv_month_promotion_real_total);
            tvPromotionMonthTarget = itemView.findViewById(R.id.tv_month_promotion_target);
            tvPromotionMonthReal = itemView.findViewById(R.id.tv_month_promotion_real);

            pbMonthPromotionReach = itemView.findViewById(R.id.pb_month_promotion_reach);

            tvMemberProportionReach = itemView.findViewById(R.id.tv_member_expend_proportion);
            tvMemberProportionTarget = itemView.findViewById(R.id.tv_member_proportion_target);

            prMemberExpendProportion = itemView.findViewById(R.id.pb_member_expend_proportion);

            clActive = itemView.findViewById(R.id.cl_active);
            clMember = itemView.findViewById(R.id.cl_member);
            clNewer = itemView.findViewById(R.id.cl_newer);

            tvPromotionMonthTarget.setOnClickListener(this);
            tvDetail.setOnClickListener(this);
        }

        @Override
        public void bindView(ItemPlaceHolder itemPlaceHolder) {
            super.bindView(itemPlaceHolder);
            if (itemPlaceHolder instanceof RKMineBusinessDataModel) {
                RKMineBusinessDataModel model = (RKMineBusinessDataModel) itemPlaceHolder;
                RkhyBusinessDataModel.BusinessData businessData = model.getBusinessData();
                if (businessData == null) {
                    return;
                }
                // Draws only when the model is flagged for refresh and clears the flag at once, so
                // later rebinds of the same model, for example while scrolling, skip all drawing
                // and leave the current views as they are. Whoever updates the data must set the
                // flag again.
                if (!model.isRefresh()) {
                    return;
                }
                model.setRefresh(false);

                // Stored for the details link, so a tap opens the period of the last drawn data.
                mYear = model.getYear();
                mMonth = model.getMonth();

                // Amounts pass through getString below, which shortens values of 10000 and up and
                // gives one decimal place.
                tvPromotionMonthRealTotal.setText(String.format(mContext.getString(R.string.month_promotion_real_total), getString(businessData.getManagePayAmount())));
                tvPromotionMonthReal.setText(String.format(mContext.getString(R.string.month_value), getString(businessData.getProdReal())));
                tvPromotionMonthTarget.setText(getString(businessData.getProdTarget()));

                //推广数据达成绘制
                int progressBarMonthPromotionReach = (int) Math.rint(businessData.getProdReach() * 100);
                // The ratio is turned into a whole percentage with Math.rint, so 0.456 becomes
                // 45.6 and then 46; Math.rint sends exact halves to the even neighbour, so 12.5
                // becomes 12.
                pbMonthPromotionReach.setProgressColor(R.color.rk_FF6EA2, progressBarMonthPromotionReach);

                // 会员数据绘制
                tvMemberProportionReach.setText(String.format(mContext.getString(R.string.member_expend_proportion), (int) Math.rint(businessData.getConReal() * 100) + "%"));
                // Same rint rounding as the bars, so a target of 0.3 shows as 30 with a percent
                // sign.
                tvMemberProportionTarget.setText(String.format(mContext.getString(R.string.goal_data), (int) Math.rint(businessData.getConTarget() * 100) + "%"));
                // The bar uses the reach ratio, not the real value shown in the text above, so the
                // bar and the label can show different numbers.
                int progreesBarMemberExpendProportion = (int) Math.rint(businessData.getConReach() * 100);
                prMemberExpendProportion.setProgressColor(R.color.rkhy_38A2FF, progreesBarMemberExpendProportion);

                // The three rings share one child layout; each call looks up its views inside the
                // container it is given, so the same ids can appear in all three.
                showCircleProgressBar(clActive, mContext.getString(R.string.activive_proportion), businessData.getActMemberRate(), R.color.rk_FFC937);
                showCircleProgressBar(clNewer, mContext.getString(R.string.newer_proportion), businessData.getNewCusRate(), R.color.rk_FF6EA2);
                showCircleProgressBar(clMember, mContext.getString(R.string.member_proportion), businessData.getConsMemberRate(), R.color.rk_FF7B49);
            }

        }

        /**
         * The parameter name shadows the clActive field, but every lookup uses the container that
         * was passed in, so the call fills the active, newer and member rings alike.
         */
        private void showCircleProgressBar(View clActive, String title, float progress, int color) {
            CircleProgressBar circleProgressBar = clActive.findViewById(R.id.pb_value);
            TextView tvProportionValue = clActive.findViewById(R.id.tv_proportion_value);
            TextView tvName = clActive.findViewById(R.id.tv_name);
            tvName.setText(title);
            circleProgressBar.setProgressColor(color);
            // Passes 100 times the fraction, so 0.25 gives 25 and 1.0 gives 100.
            circleProgressBar.setSweepAngle(100 * progress);
            tvProportionValue.setText(floatToPercentage(progress));
        }

        /**
         * Truncates toward zero instead of rounding, so 0.456 shows 45% while the bars above would
         * round the same ratio to 46.
         */
        private String floatToPercentage(float n) {
            return (int) (n * 100) + "%";
        }

        /**
         * An empty or null amount shows 0. Amounts whose integer part is 10000 or more use the
         * money_wan template with one decimal place, so 123456.78 becomes 12.3 in that template;
         * smaller ones are printed with one decimal place, so 9876.54 becomes 9876.5.
         */
        public String getString(String amount) {
            if (TextUtils.isEmpty(amount)) {
                return "0";
            }
            // The pattern is an escaped dot because split takes a regular expression; an amount
            // with no dot gives one element, the whole string.
            String[] split = amount.split("\\.");
            // Only a string made up of dots alone gives an empty array, because split drops
            // trailing empty strings; such a string is returned unchanged.
            if (split.length == 0) {
                return amount;
            }
            // A non-numeric integer part, or one outside the int range, throws
            // NumberFormatException and is not caught here.
            int valueFront = Integer.valueOf(split[0]);
            if (valueFront >= 10000) {
                // The large-value path uses only the integer part, so the fraction is dropped
                // before dividing: 15000.99 shows as 1.5.
                return String.format(mContext.getString(R.string.money_wan), String.format(Locale.CHINA, "%.1f", valueFront / 10000f));
            } else {
                // Locale.CHINA fixes the decimal separator as a dot no matter what the device
                // locale is.
                return String.format(Locale.CHINA, "%.1f", Float.valueOf(amount));
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_detail) {
                RKMineUtils.rkReportBuryPoint("经营数据");
                // The detail URL is made by putting the year and month stored at the last
                // refreshing bind into a date template, then putting that date into the
                // BUSINESS_DETAIL template.
                RkhyIntercepterHelper.interrupt(mContext, String.format(Constants.PAGE_H5.BUSINESS_DETAIL, String.format(mContext.getString(R.string.business_data_time_format), mYear, mMonth)));
            } else if (id == R.id.tv_month_promotion_target) {
                RKMineUtils.rkReportBuryPoint("月度产值说明");
                // The help dialog is shown through the activity's support fragment manager, so
                // this tap needs the adapter's Context to be a BaseActivity or the cast throws
                // ClassCastException.
                ConfirmDialog.getInstance(R.string.business_data_help, R.string.ok, null)
                        .show(((BaseActivity) mContext).getSupportFragmentManager(), null);
            }
        }
    }
}
