package com.quarinex.kidim.chat;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.quarinex.kidim.external.ChatImageLoadListener;
import com.quarinex.kidim.external.ChatParamCallback;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.file.upload.KWUploadManager;

import java.util.Map;

/** What the chat screens ask of the IM engine: the user, the app's callbacks, loaders and stores. */
public interface IChatManager {

    void init(Context context, ChatConfiguration chatConfiguration);

    Context getContext();

    void chatRouter(Context context, String linkType, String linkUrl, Map<String, String> paramters);

    void displayImage(ImageView imageView, String uri, ImageSizeType sizeType, int displayType, ChatImageLoadListener displayImageLoadListener);

    void clickUser(Context context, String userId, int userType);

    void onChatSavePic(Activity activity, ImageView imageView, String webUrl);

    void openAlbum(Activity context);

    String getUserId();

    String getAppCode();

    String getSkey();

    ChatParamCallback getChatParams();

    KWUploadManager getUploadManager();

    IKWDownloadManager getDownloadManager();

    String getChatPanelCmsUrl();

    boolean isChatting(String chatUid);

    void setChattingThread(String threadId);

    IChatDBManager getChatDBManager();

    UserInfoLoader getUserInfoLoader();
}
