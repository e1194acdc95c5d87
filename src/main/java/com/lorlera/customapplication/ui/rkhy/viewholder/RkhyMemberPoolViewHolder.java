/*
 * Binds the member-pool row. It rebuilds a horizontal strip of seven tiles, each with an icon, a
 * title and a count from the pool model, and fills a ViewFlipper that cycles member activity
 * messages. setData acts only on model type 4, and only while the model's refresh flag is set.
 * Four parallel arrays share one index per tile: the drawable, the title, the tracking label and
 * the H5 url. Tapping a tile or the flipper sends its url through RkhyIntercepterHelper.interrupt
 * and posts a click event carrying that tile's label.
 */
package com.lorlera.customapplication.ui.rkhy.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.Constants;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAdapter;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberDynamicsModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberPoolModel;
import com.quarinex.component.internal.KWInternal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RkhyMemberPoolViewHolder extends RkhyChildConsultantAdapter.IChildConsultantViewHolder {
    private Context mContext;

    public RkhyMemberPoolViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        llContent = itemView.findViewById(R.id.ll_content);
        viewFlipper = itemView.findViewById(R.id.view_flipper);
        // The animations are set once here, so every later startFlipping uses them.
        viewFlipper.setInAnimation(viewFlipper.getContext(),R.anim.activity_bobao_bottom_in);
        viewFlipper.setOutAnimation(viewFlipper.getContext(),R.anim.activity_bobao_top_out);
        flipView = itemView.findViewById(R.id.flip_container);
    }

    /**
     * These four arrays run in parallel, and so does nums. The loop is bounded by urlArray.length
     * and indexes the others with the same i, so all of them must keep the same length and order.
     * A shorter array throws ArrayIndexOutOfBoundsException.
     */
    private int[] drawableArray = new int[]{

            R.drawable.deep_service, R.drawable.my_fans,
            R.drawable.pregnant_member, R.drawable.black_gold,
            R.drawable.service_member,
            R.drawable.recruit_member, R.drawable.member_in_month
    };

    private int[] titleArray = new int[]{
            R.string.deep_service, R.string.my_fans,
            R.string.pregnant_member, R.string.black_member,
            R.string.service_member, R.string.recruit_member,
            R.string.member_in_month
    };

    private  String[] reportClickParams = new String[]{
            "深度维护会员","我的粉丝","孕妇会员","维护黑金",
            "维护会员","招募会员","当月会员"
    };
    private String[] urlArray = new String[]{
            Constants.PAGE_H5.DEEP_SERVICE, Constants.PAGE_H5.MY_FANS, Constants.PAGE_H5.PREGNSNT_MEMBER,
            Constants.PAGE_H5.BLACK_MEMBER, Constants.PAGE_H5.SERVICE_MEMBER, Constants.PAGE_H5.RECRUIT_MEMBER,
            Constants.PAGE_H5.MEMBER_IN_MONTH
    };

    private LinearLayout llContent;
    private ViewFlipper viewFlipper;
    private View flipView;
    @Override
    protected void setData(RkhyChildConsultantAssembleModel.IChildConsultantModel modelBase) {
        if (modelBase.getModelType() != 4) {
            return;
        }
        RkhyChildConsultantAssembleModel.MemberPoolModel model = (RkhyChildConsultantAssembleModel.MemberPoolModel) modelBase;
        // The flag is cleared at once. Later binds of the same model object then skip the rebuild
        // until something sets the flag to true again.
        if (!model.isRefresh())return;
        model.setRefresh(false);
        // "0" is shown for every tile when pool is null. It is also shown for any single field
        // that is null or empty.
        String[] nums = new String[]{"0", "0", "0", "0","0", "0", "0"};
        RkhyMemberPoolModel.MemberPool pool = model.getMemberPool();
        if (pool != null){
           nums[0] = TextUtils.isEmpty(pool.getDeepManager()) ? "0" :pool.getDeepManager();
           nums[1] = TextUtils.isEmpty(pool.getFans()) ? "0" :pool.getFans();
           nums[2] = TextUtils.isEmpty(pool.getPregnant()) ? "0" :pool.getPregnant();
           nums[3] = TextUtils.isEmpty(pool.getBgMemNum()) ? "0" :pool.getBgMemNum();
           nums[4] = TextUtils.isEmpty(pool.getManagerMember()) ? "0" :pool.getManagerMember();
           nums[5] = TextUtils.isEmpty(pool.getRecruitMember()) ? "0" :pool.getRecruitMember();
           nums[6] = TextUtils.isEmpty(pool.getMonthMember()) ? "0" :pool.getMonthMember();
        }
        // Old children are cleared first, so a repeated refresh does not append a second set of
        // tiles.
        llContent.removeAllViews();
        for (int i = 0;i < urlArray.length;i++){
            // A 10dp spacer goes before the first tile, and one more follows each tile. Seven
            // tiles therefore give 15 children in the order spacer, tile, spacer, …, tile, spacer.
            if (i == 0){
                View space = new View(mContext);
                LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen._10dp), LinearLayout.LayoutParams.WRAP_CONTENT);
                space.setLayoutParams(lp);
                llContent.addView(space);
            }
            // This is a final copy of the index so that the anonymous listener can capture it.
            final int finalI = i;
            // The item is inflated with a null parent, so the layout_* attributes of the item root
            // are ignored. The LinearLayout then gives it default wrap-content params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.child_consultant_member_pool_item,null);
            llContent.addView(view);
            View space = new View(mContext);
            LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen._10dp), LinearLayout.LayoutParams.WRAP_CONTENT);
            space.setLayoutParams(lp);
            llContent.addView(space);
            ImageView iv_deep_service_flag = (ImageView) view.findViewById(R.id.iv_deep_service_flag);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            iv_image.setImageResource(drawableArray[i]);
            tv_title.setText(titleArray[i]);
            tv_num.setText(nums[i]);
            // Only the first tile shows the flag image.
            iv_deep_service_flag.setVisibility(i != 0 ? View.GONE : View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RkhyIntercepterHelper.interrupt(mContext,urlArray[finalI]);
                    Map<String,String> positionParams = new HashMap<>(1);
                    positionParams.put("infotitle",reportClickParams[finalI]);
                    KWInternal.getInstance()
                            .getModuleTracker()
                            .beginTracker()
                            .setBizType("006")
                            .setPageId("040101")
                            .setBlockId("20001")
                            .setPositionParam(positionParams)
                            .postClickEvent();
                }
            });
        }

        // When there are no dynamics, the flipper container is hidden. The return also skips the
        // flipper click setup and leaves the flipper's children as they were.
        RkhyMemberDynamicsModel.DynamicsModel dynamicsModel = model.getDynamicsModel();
        if (dynamicsModel == null || dynamicsModel.getList() == null || dynamicsModel.getList().isEmpty()){
            flipView.setVisibility(View.GONE);
            return;
        }
        List<RkhyMemberDynamicsModel.Dynamics> list = dynamicsModel.getList();
        // Entries that are null or have empty behaviour content are removed from the model's list
        // through the iterator. Removing inside a for-each would throw
        // ConcurrentModificationException.
        Iterator<RkhyMemberDynamicsModel.Dynamics> iterator = list.iterator();
        while (iterator.hasNext()){
            RkhyMemberDynamicsModel.Dynamics item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getBehaviorConent())){
                iterator.remove();
            }
        }
        flipView.setVisibility(View.VISIBLE);
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RkhyIntercepterHelper.interrupt(mContext,Constants.PAGE_H5.MEMBER_DYNAMIC);
                Map<String,String> positionParams = new HashMap<>(1);
                positionParams.put("infotitle","会员动态");
                KWInternal.getInstance()
                        .getModuleTracker()
                        .beginTracker()
                        .setBizType("006")
                        .setPageId("040101")
                        .setBlockId("20001")
                        .setPositionParam(positionParams)
                        .postClickEvent();
            }
        });
        // Old messages are cleared so each refresh shows only the current list.
        viewFlipper.removeAllViews();
        for (RkhyMemberDynamicsModel.Dynamics item : list){
            View v = buildFlipView(item);
            if (v != null){
                viewFlipper.addView(v);
            }
        }
        // Stopping before starting restarts the flip cycle from the newly added children.
        if (viewFlipper.isFlipping()){
            viewFlipper.stopFlipping();
        }
        viewFlipper.startFlipping();
    }
    /**
     * Returns null for a null entry, and the caller skips it. A missing nick name falls back to
     * the R.string.baobabaoma text. The status line is beforeTime joined directly to the content,
     * with <h> and </h> removed. For example, "2h ago " with "<h>joined</h>" gives "2h ago
     * joined".
     */
    private View buildFlipView(RkhyMemberDynamicsModel.Dynamics info) {
        View convertView = null;
        if (info != null){
            convertView = LayoutInflater.from(viewFlipper.getContext()).inflate(R.layout.layout_consultant_flip_msg, null);
            TextView tvCustomerName = convertView.findViewById(R.id.tv_user_name);
            TextView tvTitle = convertView.findViewById(R.id.tv_status);
            tvCustomerName.setText(TextUtils.isEmpty(info.getNickName()) ? viewFlipper.getResources().getString(R.string.baobabaoma) : info.getNickName());
            tvTitle.setText(info.getBeforeTime()+ info.getBehaviorConent().replaceAll("<h>","").replaceAll("</h>",""));
        }
        return convertView;
    }

}
