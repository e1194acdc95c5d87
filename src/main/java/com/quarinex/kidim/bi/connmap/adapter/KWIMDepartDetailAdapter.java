/*
 * Shows a department's members from a list handed in through setItems. Each row has an avatar, a
 * name, a line combining department name and profession title, and a default open attribute. A row
 * tap sends one click event and opens the member's chat-user route. The contact button sends
 * another event carrying the member's name and opens a conversation route with the uid and scene
 * type "11". All routing uses the Activity passed to the constructor.
 */
package com.quarinex.kidim.bi.connmap.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.connmap.module.KWIMtDepartmentDetailResponse;
import com.quarinex.kidim.bi.connmap.util.KWIMConnMapUtil;
import com.quarinex.kidim.external.ImageSizeType;

import java.util.List;

public class KWIMDepartDetailAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Null until setItems is called. getItemCount reports 0 in that case, so no bind runs against
     * it.
     */
    private List<KWIMtDepartmentDetailResponse.DepartmentDetailObj> mResultObjList;
    /**
     * The only view type; getItemViewType returns it for every position.
     */
    private final int DEPART_ITEM = 1;
    private Activity mActivity;

    public KWIMDepartDetailAdapter(Activity activity) {

        mActivity = activity;
    }

    /**
     * Keeps the caller's list reference and redraws every row. Later changes to that list appear
     * only after another notify call.
     */
    public void setItems(List<KWIMtDepartmentDetailResponse.DepartmentDetailObj> list) {
        mResultObjList = list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_depart_detail_item,
                parent, false);
        return new KWIMDepartDetailAdapter.DepartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof KWIMDepartDetailAdapter.DepartViewHolder) {

            KWIMDepartDetailAdapter.DepartViewHolder departHolder =
                    (KWIMDepartDetailAdapter.DepartViewHolder) holder;

            // The position always falls inside the list because getItemCount bounds it. A null
            // entry leaves the recycled row's old content on screen.
            final KWIMtDepartmentDetailResponse.DepartmentDetailObj resultObj = mResultObjList.get(position);

            if (null != resultObj) {
                KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(departHolder.userAvatarIv, resultObj.getHeadPicUrl(),
                        ImageSizeType.SMALL, 0, null);
                departHolder.userNameTv.setText(resultObj.getName());
                String departmentsName = resultObj.getDepartmentsName();
                String professionTitle = resultObj.getProfessionTitle();
                // The two-part info line is built by kwConnInfo from department name and
                // profession title.
                departHolder.userInfoTv.setText(KWIMConnMapUtil.kwConnInfo(departmentsName,professionTitle));
                departHolder.userSayTv.setText(resultObj.getDefaultOpenAttr());
                departHolder.departRL.setOnClickListener(v -> {
                    KWIMStatistics.kwTrackPageOnClick("200163");
                    KWIMRouter.kwChatUserClickRouter(mActivity, resultObj.getUid());
                });

                departHolder.userConnTv.setOnClickListener(v -> {
                    // Unlike the row tap above, this event also carries the member's name.
                    KWIMStatistics.kwTrackPageOnClick("200164",resultObj.getName());
                    KWIMRouter.kwOpenRouter(mActivity, String.format("https://router.app.example?cmd=%s&userid=%s&scenetype=%s",
                            "imconversation", resultObj.getUid(), "11"));
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return mResultObjList == null ? 0 : mResultObjList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return DEPART_ITEM;
    }

    /**
     * Static, so it holds no reference to the adapter; onBindViewHolder reads its fields directly.
     */
    private static class DepartViewHolder extends RecyclerView.ViewHolder {
        private View departRL;
        private ImageView userAvatarIv;
        private TextView userNameTv;
        private TextView userIdendityTv;
        private TextView userInfoTv;
        private TextView userSayTv;
        private TextView userConnTv;

        DepartViewHolder(View itemView) {
            super(itemView);
            departRL=itemView.findViewById(R.id.departRL);
            userAvatarIv = itemView.findViewById(R.id.userAvatarIv);
            userNameTv = itemView.findViewById(R.id.userNameTv);
            userIdendityTv = itemView.findViewById(R.id.userIdendityTv);
            userInfoTv = itemView.findViewById(R.id.userInfoTv);
            userSayTv = itemView.findViewById(R.id.userSayTv);
            userConnTv = itemView.findViewById(R.id.userConnTv);
        }
    }
}
