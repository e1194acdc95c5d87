/*
 * Shows a centered share-tip dialog whose content comes entirely from the fragment's arguments,
 * read and bound in onViewCreated. With a picture it hides the text and shows a thumbnail that can
 * open a one-item preview album. Without one it shows the text, which opens the link through the
 * router when a link is given. Cancel and confirm both go to the shared onClick, which records a
 * click statistic and, for confirm, runs the registered delegate before dismissing.
 */
package com.quarinex.kidim.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMAlbum;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.external.SimpleChatImageLoadListener;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享小提示弹窗
 */

public class KWShareTipDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Callback run when the confirm area is tapped; the dialog does no sharing itself beyond
     * calling it.
     */
    public interface KWIMShareDelegate {
        void kwImShare();
    }

    private KWIMShareDelegate kwimShareDelegate;


    /**
     * Set this before the user can tap confirm: with no delegate, confirm records its statistic
     * but leaves the dialog open.
     */
    public void setKwimShareDelegate(KWIMShareDelegate kwimShareDelegate) {
        this.kwimShareDelegate = kwimShareDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Centers the window by writing gravity into its attributes and pushing them back through
     * onWindowAttributesChanged. It also turns off cancel-on-outside-touch, so taps outside the
     * dialog don't close it.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams params =  dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params aren't applied. The minimum
        // width below makes the content at least as wide as the display, and it needs the fragment
        // to be attached so getActivity is non-null.
        View v = inflater.inflate( R.layout.im_share_dialog, null, false);
        v.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView imageView= (ImageView) view.findViewById(R.id.imShareIv);
        final TextView titleTv= (TextView) view.findViewById(R.id.imShareTitleTv);
        final TextView nameTv= (TextView) view.findViewById(R.id.imShareName);
        final TextView contentTv= (TextView) view.findViewById(R.id.imShareContent);
        final RelativeLayout picRL = (RelativeLayout) view.findViewById(R.id.picRL);
        final ImageView sharePicIv= (ImageView) view.findViewById(R.id.sharePicIV);
        final ImageView sharePlayIv= (ImageView) view.findViewById(R.id.sharePlayIV);
        // Every value comes from getArguments(), so the dialog must be given an arguments bundle
        // before it is shown, or these calls throw. Absent string keys give null, which the
        // isEmpty checks below treat as missing.
        final String title = getArguments().getString("im_share_dialog_title");
        final String icon = getArguments().getString("im_share_dialog_icon");
        final String name = getArguments().getString("im_share_dialog_name");
        final String content = getArguments().getString("im_share_dialog_content");
        final String pic = getArguments().getString("im_share_dialog_pic");
        final String link = getArguments().getString("im_share_dialog_link");
        final String video = getArguments().getString("im_share_dialog_vedio");
        // Preview stays enabled unless the caller stores false under this key.
        final boolean pre = getArguments().getBoolean("im_share_dialog_pre", true);
        View imShareCancelRl = view.findViewById(R.id.imShareCancelRl);
        View imShareOklRl = view.findViewById(R.id.imShareOklRl);
        imShareCancelRl.setOnClickListener(this);
        imShareOklRl.setOnClickListener(this);
        final String sceneType = getArguments().getString("im_share_dialog_scene_type");
        // Each fallback puts a local placeholder in the avatar: the group chat icon when sceneType
        // equals "15", otherwise the round default head. TextUtils.equals returns false for a null
        // sceneType, so null gets the default head.
        SimpleChatImageLoadListener loadListener= new SimpleChatImageLoadListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (TextUtils.equals(sceneType, "15")) {
                    imageView.setImageResource(R.drawable.im_groupchat_icon);
                } else {
                    imageView.setImageResource(R.drawable.im_head_logo_circle);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                if (TextUtils.equals(sceneType, "15")) {
                    imageView.setImageResource(R.drawable.im_groupchat_icon);
                } else {
                    imageView.setImageResource(R.drawable.im_head_logo_circle);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Drawable result) {
                // A completed load with no drawable gets the same placeholder as a failure; a
                // non-null result is not touched here.
                if (result == null) {
                    if (TextUtils.equals(sceneType, "15")) {
                        imageView.setImageResource(R.drawable.im_groupchat_icon);
                    } else {
                        imageView.setImageResource(R.drawable.im_head_logo_circle);
                    }
                }
            }
        };
        KWIMImageLoadUtils.kwChatDisplayImage(imageView, icon, ImageSizeType.SMALL, 0, loadListener);

        // Title and name keep the layout's own text when the argument is null or empty.
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }
        if(!TextUtils.isEmpty(name)){
            nameTv.setText(name);
        }
        // A picture switches the body from text mode to image mode, and the content and link
        // arguments are then ignored.
        if(!TextUtils.isEmpty(pic)){
            picRL.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.GONE);
            sharePicIv.setVisibility(View.VISIBLE);
            KWIMImageLoadUtils.glideDisplayImage(sharePicIv, pic);
            String preUrl = pic;
            // Type 0 previews the picture itself. A non-empty video switches to type 1 with the
            // video as the URL: pic "a.jpg" with video "b.mp4" previews b.mp4 with a.jpg as its
            // screenshot, and the play badge is shown.
            int preType = 0;
            if(!TextUtils.isEmpty(video)){
                sharePlayIv.setVisibility(View.VISIBLE);
                preUrl = video;
                preType = 1;
            }
            if(pre){
                // preType and preUrl are reassigned above, so they aren't effectively final; the
                // anonymous listener can capture only these final copies.
                final int finalPreType = preType;
                final String finalPreUrl = preUrl;
                picRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ProductImageOrVideoModel> list = new ArrayList<>();
                        ProductImageOrVideoModel productImageOrVideoModel = new ProductImageOrVideoModel();
                        productImageOrVideoModel.setType(finalPreType);
                        productImageOrVideoModel.setScreenShotUrl(pic);
                        productImageOrVideoModel.setUrl(finalPreUrl);
                        list.add(productImageOrVideoModel);
                        // The album gets a single-item list and opens at index 0.
                        KWIMAlbum.kwPrePicAndVedio(getActivity(), 0, list);
                    }
                });
            }

        }else{
            picRL.setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
            // In text mode the content is set as-is, even when it is null or empty.
            contentTv.setText(content);
            // Without a link the text gets no click listener.
            if(!TextUtils.isEmpty(link)){
                contentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KWIMRouter.kwOpenRouter(getActivity(),link);
                    }
                });
            }
        }


    }

    /**
     * Each tap records its statistic code before the dialog closes. dismissAllowingStateLoss lets
     * the dismiss go through even after the host has saved its state, where a plain dismiss would
     * throw.
     */
    @Override
    public void onClick(View v) {
        if(v==null){
            return;
        }
        if(v.getId() == R.id.imShareCancelRl){
            KWIMStatistics.kwTrackPageOnClick("200080");
            dismissAllowingStateLoss();
        }else if(v.getId()==R.id.imShareOklRl){
            KWIMStatistics.kwTrackPageOnClick("200081");
            // Confirm dismisses only after the delegate has run; with no delegate the dialog stays
            // up.
            if(kwimShareDelegate!=null){
                kwimShareDelegate.kwImShare();
                dismissAllowingStateLoss();
            }

        }
    }
}
