/*
 * Binds mass-send contacts to list rows. Every holder uses one row layout, and on bind it picks a
 * display name and starts a small avatar load. The load's listener shows a default circle image
 * while loading, on failure, and when loading finishes without a drawable. The listener reaches
 * the holder only through a SoftReference, so callbacks arriving after the holder is reclaimed do
 * nothing. Items that are not KWMassSendContactPerson leave the row unbound.
 */
package com.quarinex.kidim.bi.massend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.bi.massend.model.KWMassSendContactPerson;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.external.SimpleChatImageLoadListener;

import java.lang.ref.SoftReference;

/**
 * Person List Adapter
 *
 */
public class KWMassContactPersonListAdapter extends ItemAdapter<ItemPlaceHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public KWMassContactPersonListAdapter(Context mContext) {
        this.mContext = mContext;
        // The inflater is fetched once from the system service and reused for every row.
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    protected ItemAdapter.ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        // viewType is not consulted, so every row gets the same layout.
        KWMassContactPersonViewHoler holder = new KWMassContactPersonViewHoler(mLayoutInflater.inflate(R.layout.im_item_mass_contact_person_list, parent, false));
        return holder;
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        // Only holders of this type are bound; any other holder is left showing its previous
        // content.
        if(holder instanceof KWMassContactPersonViewHoler) {
            ((KWMassContactPersonViewHoler)holder).bindView(getItem(position));
        }
    }

    static class KWMassContactPersonViewHoler extends ItemAdapter.ViewHolder {
        private ImageView mAvatarImage;
        private TextView mNameTextView;

        public KWMassContactPersonViewHoler(View view) {
            super(view);
            mAvatarImage = (ImageView) view.findViewById(R.id.img_im_avatar);
            mNameTextView = (TextView) view.findViewById(R.id.tv_im_name);
        }

        public void bindView(ItemPlaceHolder item) {
            if (item instanceof KWMassSendContactPerson) {
                KWMassSendContactPerson contactUser = (KWMassSendContactPerson)item;

                String name= "";

                // Name fallback order is true name, then nickname, then a resource string
                // formatted with the uid. For example, an empty true name with nickname "Kit"
                // shows "Kit".
                if(!TextUtils.isEmpty(contactUser.getTrueName())){
                    name = contactUser.getTrueName();
                }else if(!TextUtils.isEmpty(contactUser.getNickName())){
                    name = contactUser.getNickName();
                } else {
                    name = String.format(mNameTextView.getContext().getResources().getString(R.string.im_some_username), contactUser.getUid());
                }
                mNameTextView.setText(name);
                // A fresh listener per bind ties each load's callbacks to the holder that started
                // it.
                ContactSimpleChatImageLoadListener imgListener = new ContactSimpleChatImageLoadListener(this);
                KWIMImageLoadUtils.kwChatDisplayImage(mAvatarImage, contactUser.getAvatar(), ImageSizeType.SMALL,
                        0, imgListener);
            }
        }
    }

    static class ContactSimpleChatImageLoadListener extends SimpleChatImageLoadListener {
        /**
         * A soft rather than strong reference lets the holder be reclaimed while a load is
         * pending; every callback checks the referent for null first.
         */
        private SoftReference<KWMassContactPersonViewHoler> holerSoftReference;

        public ContactSimpleChatImageLoadListener(KWMassContactPersonViewHoler holer) {
            holerSoftReference= new SoftReference<>(holer);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            KWMassContactPersonViewHoler holer= holerSoftReference.get();
            if(null!=holer){
                holer.mAvatarImage.setImageResource(R.drawable.im_head_logo_circle);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view) {
            KWMassContactPersonViewHoler holer= holerSoftReference.get();
            if(null!=holer){
                holer.mAvatarImage.setImageResource(R.drawable.im_head_logo_circle);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Drawable loadedImage) {
            KWMassContactPersonViewHoler holer= holerSoftReference.get();
            if(null!=holer){
                // Only a completed load with no drawable falls back to the default avatar; a
                // non-null drawable is not touched here.
                if(loadedImage==null){
                    holer.mAvatarImage.setImageResource(R.drawable.im_head_logo_circle);
                }
            }
        }
    }

}
