/*
 * Voice-message bubble that shows the length in whole seconds, a still or animated play icon, a
 * download bar and an unplayed marker. A tap toggles playback through the adapter's audio play
 * manager. It plays the local file when one exists and otherwise downloads it from its web URL. It
 * then marks received voice as heard in memory and in the database, and refreshes the whole list.
 * Subclasses supply the still and animated drawables.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatAudioDownloadJob;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.msg.model.ChatAudioMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatAdapter;
import com.quarinex.kidim.util.ImToast;

import java.io.File;

public abstract class ChatAudioView extends ChatBubbleView {

    /**
     * Bound in initViews; null until the view is initialised.
     */
    private ImageView imgPlay;
    private TextView txtDuration;
    private ProgressBar barDownload;

    public ChatAudioView(Context context) {
        super(context);
    }

    public ChatAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAudioView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View bindingView) {
        // The parent inflates the template and this type's content layout first, so the ids below
        // are searched among them.
        super.initViews(context, bindingView);

        imgPlay = (ImageView) findViewById(R.id.chat_img_audio);
        txtDuration = (TextView) findViewById(R.id.chat_tv_duration);
        barDownload = (ProgressBar) findViewById(R.id.chat_audio_progressbar);
    }

    @Override
    protected void onRealContentSingleClick(View view) {
        playAudio();
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);

        // The body must be an audio body; any other type fails this cast.
        ChatAudioMsgBody body = (ChatAudioMsgBody) this.chatMsg.getChatMsgBody();
        setDurationText(body);

        setPlayImage(body);

        setDownloadStatus();
    }

    @Override
    protected void reSend() {
        // Progress is cleared before resending so the new attempt starts from zero.
        chatMsg.setProgress(0);
        super.reSend();
    }

    protected void playAudio() {
        // A tap on the message that is playing stops it: the animation stops, the still icon
        // returns and playback of its local file ends.
        if (adapter.getAudioPlayManager().isPlaying(chatMsg)) {
            Drawable drawable = imgPlay.getDrawable();
            stopPlayAnimation(drawable);
            imgPlay.setImageResource(getStopDrawable());

            ChatAudioMsgBody msgBody = (ChatAudioMsgBody) chatMsg.getChatMsgBody();
            adapter.getAudioPlayManager().stopPlayAudio(msgBody.localUrl);
        } else {
            adapter.getAudioPlayManager().stopPlayAudio("");
            // This message and its adapter position become the one the manager plays.
            adapter.getAudioPlayManager().setPlayInfo(chatMsg, position);

            ChatAudioMsgBody msgBody = (ChatAudioMsgBody) chatMsg.getChatMsgBody();
            // The local file wins only if its path is set and the file exists. Otherwise a web URL
            // starts a download, and with neither a toast is shown.
            if (!TextUtils.isEmpty(msgBody.localUrl) && new File(msgBody.localUrl).exists()) {
                adapter.getAudioPlayManager().playAudio(msgBody.localUrl);

            } else if (!TextUtils.isEmpty(msgBody.webUrl)) {
                downloadAudio();
            } else {
                ImToast.toast(getContext(), "音频文件不存在");
            }

            // 如果是收到的语音，标记为已听
            if (chatMsg.getMsgChannel() == 0) {
                // Status 2 means already heard, so the database is written only on the first play.
                if (chatMsg.getMsgReceivedStatus() != 2) {
                    chatMsg.setMsgReceivedStatus(2);
                    updateStatus2MessageDB();
                }
            }

            // Refreshing every row lets each bubble's setPlayImage redraw its icon.
            adapter.notifyDataSetChanged();
        }
    }

    private void setDurationText(ChatAudioMsgBody body) {
        // length is in milliseconds and integer division drops the rest, so 5999 shows 5" and 900
        // shows 0".
        txtDuration.setText(new StringBuilder().append(body.length / 1000).append("\"").toString());
    }

    /**
     * Sent voice (channel 1) only shows the download bar, while the attachment status is 1 or 2.
     * Received voice shows the unplayed icon for status 0 or 4, and the icon plus the bar for 1 or
     * 2. For any other status it keeps the icon until the message is marked heard (status 2), then
     * hides the status area.
     */
    protected void setDownloadStatus() {
        if (chatMsg.getMsgChannel() == 1) {
            if (chatMsg.getAttachmentStatus() == 1
                    || chatMsg.getAttachmentStatus() == 2) {
                barDownload.setVisibility(View.VISIBLE);
            } else {
                barDownload.setVisibility(View.INVISIBLE);
            }
        } else {
            if (chatMsg.getAttachmentStatus() == 0
                    || chatMsg.getAttachmentStatus() == 4) {
                imgStatus.setImageResource(R.drawable.audio_not_play_icon);
                imgStatus.setVisibility(View.VISIBLE);
                barSending.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                barDownload.setVisibility(View.INVISIBLE);
            } else if (chatMsg.getAttachmentStatus() == 1
                    || chatMsg.getAttachmentStatus() == 2) {
                imgStatus.setImageResource(R.drawable.audio_not_play_icon);
                imgStatus.setVisibility(View.VISIBLE);
                barSending.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                barDownload.setVisibility(View.VISIBLE);
            } else {
                if (2 != chatMsg.getMsgReceivedStatus()) {
                    imgStatus.setImageResource(R.drawable.audio_not_play_icon);
                    imgStatus.setVisibility(View.VISIBLE);
                    barSending.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.VISIBLE);
                    barDownload.setVisibility(View.INVISIBLE);
                } else {
                    statusLayout.setVisibility(View.INVISIBLE);
                    barDownload.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void setPlayImage(ChatAudioMsgBody body) {
        // The animation runs only while the manager reports this message playing and the message
        // has a local path.
        if (adapter.getAudioPlayManager().isPlaying(chatMsg) && !TextUtils.isEmpty(body.localUrl)) {
            imgPlay.setImageResource(getAnimationDrawable());
            Drawable drawable = imgPlay.getDrawable();
            startPlayAnimation(drawable);
        } else {
            // The current drawable is read before it is replaced, so a running animation is
            // stopped first.
            Drawable drawable = imgPlay.getDrawable();
            stopPlayAnimation(drawable);
            imgPlay.setImageResource(getStopDrawable());
        }
    }

    protected void startPlayAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable == false)
            return;

        final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
        // Started through the view's queue, so it runs on the UI thread after the new drawable is
        // set.
        imgPlay.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    protected void stopPlayAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable == false)
            return;

        final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
        imgPlay.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.stop();
            }
        });
    }

    protected void downloadAudio() {
        // The job gets the chat manager's download manager and this message; this method does not
        // start playback itself.
        IKWDownloadManager downloadManager = ChatManager.getInstance().getDownloadManager();
        ChatAudioDownloadJob job = new ChatAudioDownloadJob(downloadManager, chatMsg);
        job.start();
    }

    /**
     * Assumes the adapter is a ChatAdapter; the message is marked played by its id and chat type.
     */
    protected void updateStatus2MessageDB() {
        ((ChatAdapter) adapter).getChatMessageManager().markAudioMsgPlayed(chatMsg.getId(), chatMsg.getChatType());
    }

    /**
     * Drawable resource for the still play icon.
     */
    protected abstract int getStopDrawable();

    /**
     * Drawable resource for the playing icon; startPlayAnimation only animates it if it is an
     * AnimationDrawable.
     */
    protected abstract int getAnimationDrawable();
}
