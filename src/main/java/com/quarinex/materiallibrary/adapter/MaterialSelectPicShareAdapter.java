/*
 * Shows picture and video entries in a grid where the user ticks pictures to share. A tap on a
 * picture cell calls changeState on its bean and rebinds only that cell. Tapping a video cell does
 * nothing. getChosenPics walks the same backing list and returns, in grid order, the beans whose
 * chosen flag is set. Each cell shows the video cover or picture url, the ticked or unticked icon,
 * and a video badge for videos.
 */
package com.quarinex.materiallibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.glide.GlideLoader;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.model.ChosenPicBean;

import java.util.ArrayList;
import java.util.List;

public class MaterialSelectPicShareAdapter extends RecyclerView.Adapter<MaterialSelectPicShareAdapter.VH> {
    private List<ChosenPicBean> datas = new ArrayList<>();

    /**
     * Builds a new list on each call, but it holds the adapter's own bean objects, so changing a
     * returned bean also changes what the grid shows after the next rebind.
     */
    public List<ChosenPicBean> getChosenPics() {
        List<ChosenPicBean> chosenPics = new ArrayList<>();
        for (ChosenPicBean data : datas) {
            if (data.chosen) {
                chosenPics.add(data);
            }
        }
        return chosenPics;
    }

    /**
     * Appends only and never clears, so passing the same list twice shows each entry twice.
     */
    public void appendData(List<ChosenPicBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_share_pic, parent, false);
        // Every row gets a PicVH. VH is the declared holder type and has an empty bind, which
        // PicVH overrides.
        return new PicVH(view);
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

        public VH(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(ChosenPicBean data) {

        }
    }

    class PicVH extends VH {

        private ImageView ivPic;
        private ImageView ivChoose;
        private ImageView ivVideoBtn;
        /**
         * Set in bind and read by the click listener, so after recycling a tap acts on the data
         * the cell currently shows.
         */
        private ChosenPicBean bean;

        public PicVH(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            ivChoose = itemView.findViewById(R.id.iv_choose);
            ivVideoBtn = itemView.findViewById(R.id.iv_video_btn);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video beans cannot be toggled. For pictures, notifyItemChanged rebinds this
                    // cell so the choose icon follows the bean's new chosen value.
                    if (!bean.isVideo()) {
                        bean.changeState();
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bind(ChosenPicBean data) {
            bean = data;
            // Videos load their videoCover and pictures load their url into the same ImageView.
            GlideLoader.INSTANCE.displayWithGlide(itemView.getContext(),
                    data.isVideo() ? data.videoCover : data.url,
                    ivPic, 0, 0, 0, R.color.m_F9F9F9);
            ivChoose.setImageResource(data.chosen ? R.drawable.material_icon_choose_share_pic : R.drawable.material_icon_choose_share_pic_default);
            ivVideoBtn.setVisibility(data.isVideo() ? View.VISIBLE : View.GONE);
        }
    }
}
