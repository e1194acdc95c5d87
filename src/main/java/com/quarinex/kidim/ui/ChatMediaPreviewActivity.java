/*
 * Opens a full-screen picture pager over a conversation's pictures. startActivity filters a
 * message list down to picture bodies and puts them, with the start index, into the intent, and
 * getData reads that list back. onFragmentViewCreated fills one page's PhotoView by its index, and
 * onImageSelected keeps the page on screen in mIndex.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures of a conversation, starting at the tapped one; the local file of a
 * just-sent picture is shown while it still exists, else its web address.
 */
public class ChatMediaPreviewActivity extends MediaPreviewActivity<ChatPicMsgBody> {

    private static final String EXTRA_PICTURES = "pictures";

    /**
     * index is a position in the filtered picture list, not in datas. For datas = [text, pic A,
     * pic B], opening on pic B needs index 1, not 2.
     */
    public static void startActivity(Activity activity, int index, ArrayList<IChatMsg> datas) {
        ArrayList<ChatPicMsgBody> pictures = new ArrayList<>();
        for (IChatMsg msg : datas) {
            if (msg.getChatMsgBody() instanceof ChatPicMsgBody) {
                pictures.add((ChatPicMsgBody) msg.getChatMsgBody());
            }
        }
        Intent intent = new Intent(activity, ChatMediaPreviewActivity.class);
        intent.putExtra("index", index);
        // The bodies travel as parcelables in the intent, so ChatPicMsgBody has to be Parcelable
        // for this call to compile.
        intent.putParcelableArrayListExtra(EXTRA_PICTURES, pictures);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected List<ChatPicMsgBody> getData() {
        // Gives back the list put in by startActivity, or null when the activity was started
        // without that extra.
        return getIntent().getParcelableArrayListExtra(EXTRA_PICTURES);
    }

    @Override
    protected void onImageSelected(int index) {
        mIndex = index;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState, int index) {
        // A page index outside the list leaves the page blank instead of throwing from get.
        if (index < 0 || index >= mDataList.size()) {
            return;
        }
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        photoView.setOnPhotoTapListener(this);
        photoView.setOnOutsidePhotoTapListener(this);
        ChatPicMsgBody body = mDataList.get(index);
        String url = body.webUrl;
        // A body whose pic path names a file that still exists is shown from a file Uri. An empty
        // path or a deleted file falls back to webUrl.
        if (!TextUtils.isEmpty(body.pic) && new File(body.pic).exists()) {
            url = Uri.fromFile(new File(body.pic)).toString();
        }
        ChatManager.getInstance().displayImage(photoView, url, ImageSizeType.LARGE, 0, null);
    }
}
