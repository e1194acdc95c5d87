/*
 * Shows the media of one material post in a grid. Only detail entries of type 2 are kept as
 * pictures, loaded from their content, and type 3 as videos, shown with their videoPicUrl cover
 * and a play badge. A tap first posts a click tracking event carrying the material id. It then
 * opens a video preview for type 3, or a picture preview for type 2. The picture preview receives
 * getPicUrls, which is the type-2 contents in grid order, together with the tapped picture's index
 * in that list and the userType from the latest appendData.
 */
package com.quarinex.materiallibrary.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.album.model.Photo;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.activity.MaterialPicPreviewActivity;
import com.quarinex.materiallibrary.activity.MaterialVideoPreviewActivity;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicGridAdapter extends RecyclerView.Adapter<PicGridAdapter.VH> {


    private List<ItemMaterialPostBean.DetailListBean> datas = new ArrayList<>();
    private int userType;

    /**
     * Keeps grid order and skips videos. For a grid [pic A, video V, pic B] it returns [A's
     * content, B's content].
     */
    public List<String> getPicUrls() {
        List<String> pics = new ArrayList<>();
        for (ItemMaterialPostBean.DetailListBean data : datas) {
            if (data.getType() == 2) {
                pics.add(data.getContent());
            }
        }
        return pics;
    }

    /**
     * A null newData returns early and leaves both the grid and userType unchanged. Otherwise the
     * whole list is replaced, and any entry whose type is not 2 or 3 is dropped.
     */
    public void appendData(List<ItemMaterialPostBean.DetailListBean> newData,int userType) {
        if (null == newData) {
            return;
        }
        this.userType=userType;
        datas.clear();

        for (ItemMaterialPostBean.DetailListBean bean :newData){
            if(bean.getType() == 2|| bean.getType() == 3){
                datas.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_material_nine_pic, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class VH extends RecyclerView.ViewHolder {

        ImageView ivPic;
        ImageView ivVideo;
        /**
         * Set in bind and read by the click listener, so a recycled cell previews its current
         * entry.
         */
        ItemMaterialPostBean.DetailListBean bean;

        public VH(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            ivVideo = itemView.findViewById(R.id.iv_video);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The capacity is 1 because only the material id is put in.
                    Map<String, String> params = new HashMap<>(1);
                    params.put("materialid", String.valueOf(bean.getMaterialId()));


                    // click tracking

                    String bizType;
                    // The bizType depends on the app code reported by KWInternal: "001" for
                    // "HZWMALL" and "006" for anything else. The page and block ids are fixed.
                    if (TextUtils.equals(KWInternal.getInstance().getMaterialLibrary().getAppCode() ,"HZWMALL")){
                        bizType = "001";
                    }
                    else {
                        bizType = "006";
                    }
                    KWInternal.getInstance()
                            .getModuleTracker()
                            .beginTracker()
                            .setBizType(bizType)
                            .setPageId("121011623")
                            .setBlockId("200001")
                            .setPositionParam(params)
                            .postClickEvent();

                    // Video taps end here and skip the picture index count below.
                    if(bean.getType() == 3){
                        // The cast requires the row to be inflated under an Activity context,
                        // otherwise it throws ClassCastException.
                        previewVideo((Activity)v.getContext(),bean);
                        return;
                    }

                    // The adapter position counts videos too, while getPicUrls skips them, so the
                    // index passed on counts only the pictures before the tapped one.
                    int position = getAdapterPosition();
                    // Tapping position 3 in [pic, video, pic, pic] counts the pictures at 0 and 2,
                    // so picIndex is 2, which is that picture's slot in getPicUrls.
                    int picIndex = 0;
                    for (int i = 0; i < position; i++) {
                        if (datas.get(i).getType() == 2) {
                            picIndex++;
                        }
                    }
                    previewPic((Activity) v.getContext(), picIndex);

                }
            });
        }


        public void bind(ItemMaterialPostBean.DetailListBean data) {
            bean = data;
            // Type 3 shows the play badge over its cover, and every other kept entry, which is
            // type 2, loads its content as the image.
            if (data.getType() == 3) {
                ivVideo.setVisibility(View.VISIBLE);
                GlideLoader.INSTANCE.displayWithGlide(itemView.getContext(),
                        data.getVideoPicUrl(),
                        ivPic, 0, 0, 0, R.color.m_F9F9F9);
            } else {
                ivVideo.setVisibility(View.GONE);
                GlideLoader.INSTANCE.displayWithGlide(itemView.getContext(),
                        data.getContent(),
                        ivPic, 0, 0, 0, R.color.m_F9F9F9);
            }


        }
    }

    private void previewPic(Activity activity, int current) {
        // The url list is rebuilt on each tap, so it always matches the current grid data.
        MaterialPicPreviewActivity.move(activity, current, new ArrayList<>(getPicUrls()),userType);
    }

    private void previewVideo(Activity activity,ItemMaterialPostBean.DetailListBean bean) {
        // The video's content string becomes the media Uri and its cover url becomes imagePath.
        Photo photo = new Photo();
        photo.setMediaUri( Uri.parse(bean.getContent()));
        photo.imagePath = bean.getVideoPicUrl();
        MaterialVideoPreviewActivity.move(activity, photo);
    }

}
