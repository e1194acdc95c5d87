/*
 * Base activity for chat screens that play voice messages: it listens to the proximity sensor,
 * headset broadcasts and download progress to switch the audio route between speaker, earpiece and
 * headset, and to play unplayed voice clips one after another. onCreate sets up the wake lock, the
 * download observer, the sensor listener and the headset receiver. The player, AudioManager and
 * mode manager exist only after a subclass calls fetchAudioPlayer, and most handlers do nothing
 * before then. When a clip finishes, playNextAudio searches the subclass adapter for the next
 * unplayed voice message and either plays its local file or requests a download that
 * onDownloadChanged plays on completion. The saved audio-mode preference (MODE_IN_CALL or not)
 * picks earpiece or speaker, and the mode manager's current mode gates the sensor, onPause and the
 * long-click menu.
 */
package com.quarinex.kidim.base.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.quarinex.component.function.kwim.IVcard;
import com.quarinex.kidim.audio.AudioPlayerManager;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.fileupdownload.file.download.IKWDownloadObject;
import com.quarinex.fileupdownload.file.download.IKWDownloadObserver;
import com.quarinex.kidim.R;
import com.quarinex.kidim.audio.AudioPlayerManagerWrapper;
import com.quarinex.kidim.audio.KWAudioPlayerModeManager;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.ui.audio.KWAudioRecorderEvent;
import com.quarinex.kidim.base.ui.callback.IKWIMChatViewCallback;
import com.quarinex.kidim.chat.ChatAudioDownloadJob;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatAudioMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidim.util.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Subclasses supply the message list through fetchAbstractChatAdapter and must call
 * fetchAudioPlayer before the routing, sensor, volume-key and menu features take effect.
 */
public abstract class KWSensorActivity extends BaseActivity implements IKWDownloadObserver, SensorEventListener, AudioPlayerManager.OnAudioPlayListener, IKWIMChatViewCallback<ChatMsg> {

    private SensorManager mSensorManager;
    private Sensor pSensor;

    /**
     * Path of the clip now playing, set in onAudioPlayStart and cleared on completion or in
     * stopPlayer; it is played again after a switch to the earpiece.
     */
    private volatile String mAurrentAudioPath;
    /**
     * Created lazily in fetchAudioPlayer and set back to null in onDestroy, so every other use
     * checks it first.
     */
    private AudioPlayerManagerWrapper mAudioPlayManager;
    /**
     * Obtained only in fetchAudioPlayer, so changToTelMode, changToNomalMode and
     * fetchNextAudioChatMsg are no-ops until that call.
     */
    private AudioManager mAudioManager;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that ran
     * onCreate; adapter refreshes and the delayed headset actions go through it.
     */
    private Handler mHander;
    /**
     * Null until fetchAudioPlayer; its getCurrentMode value of 0, 1 or 2 decides how the sensor,
     * onPause and the long-click menu behave.
     */
    private KWAudioPlayerModeManager mKwAudioPlayerModeManager;
    private PowerManager localPowerManager = null;
    /**
     * Proximity wake lock: while held, the screen goes off when something is close to the sensor.
     * setScreenOn nulls it and setScreenOff recreates it on demand.
     */
    private PowerManager.WakeLock localWakeLock = null;
    private HeadsetReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KWLogUtils.i("bbbbbbbbb:onCreate");
        mHander = new Handler();
        super.onCreate(savedInstanceState);
        localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "KWSensorActivityLogTag");
        // Registered here and deregistered in onDestroy; this is how completed audio downloads
        // reach onDownloadChanged.
        ChatManager.getInstance().getDownloadManager().registerDownloadObserver(this);
        initSensor();
        kwRegisterReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preferred route is reapplied on each resume, but only once fetchAudioPlayer has
        // created the AudioManager and mode manager.
        changToTelMode();
        KWLogUtils.i("bbbbbbbbb:activity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWLogUtils.i("bbbbbbbbb:activity onPause");
        // 模式2下保持播放状态和音频模式不变
        if (mKwAudioPlayerModeManager != null && mKwAudioPlayerModeManager.getCurrentMode() != 2) {
            // In any other mode, the current clip is stopped and the system audio mode is put back
            // to MODE_NORMAL.
            stopPlayer();
            changToNomalMode();
        }
    }

    /**
     * The route is taken from the saved preference: MODE_IN_CALL selects the earpiece and any
     * other value selects the speaker. Nothing changes while the mode manager reports mode 1, and
     * every exception is swallowed.
     */
    private void changToTelMode() {
        try {
            if (mAudioManager != null && mKwAudioPlayerModeManager != null) {
                if (mKwAudioPlayerModeManager.getCurrentMode() != 1) {
                    if (PreferencesUtil.getAudioMode() == AudioManager.MODE_IN_CALL) {
                        mKwAudioPlayerModeManager.changeToEarpieceMode();
                    } else {
                        mKwAudioPlayerModeManager.changeToSpeakerMode();
                    }
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Only the system AudioManager mode is reset here; the mode manager's own state is left
     * unchanged.
     */
    private void changToNomalMode() {
        try {
            if (mAudioManager != null) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }

        } catch (Throwable e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        kwUnregisterReceiver();
        stopPlayer();
        changToNomalMode();
        ChatManager.getInstance().getDownloadManager().deregisterDownloadObserver(this);
        // This cancels every download held by the shared ChatManager download manager, not only
        // the ones this screen requested.
        ChatManager.getInstance().getDownloadManager().cancelAllDownload();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // The listener is detached before release, and the field is nulled so that later
        // stopPlayer or sensor calls skip the player.
        if (mAudioPlayManager != null) {
            mAudioPlayManager.setOnAudioPlayListener(null);
            mAudioPlayManager.release();
            mAudioPlayManager = null;
        }
    }


    /**
     * On the first call, changToTelMode runs before the mode manager is built, so it does nothing
     * then. The route is applied later, by onResume or by the sensor.
     */
    protected AudioPlayerManagerWrapper fetchAudioPlayer() {
        if (mAudioPlayManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            changToTelMode();
            mAudioPlayManager = new AudioPlayerManagerWrapper(this, 3);
            mAudioPlayManager.setOnAudioPlayListener(this);
            mKwAudioPlayerModeManager = new KWAudioPlayerModeManager(mAudioPlayManager, mAudioManager);
        }
        return mAudioPlayManager;
    }

    /**
     * Any receiver registered earlier is removed first, so repeated calls do not register twice.
     * The filter covers headset plug and audio-becoming-noisy broadcasts.
     */
    private void kwRegisterReceiver() {
        try {
            kwUnregisterReceiver();
            receiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction("android.media.AUDIO_BECOMING_NOISY");
            registerReceiver(receiver, filter);
        } catch (Throwable r) {
        }
    }

    private void kwUnregisterReceiver() {
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }

        } catch (Throwable r) {
        }
    }

    /**
     * This acts only when a clip path is recorded and the player exists. It stops that clip, posts
     * an adapter refresh so the row shows it stopped, and forgets the path. It is called from
     * onPause, onDestroy and the recorder event.
     */
    private void stopPlayer() {
        if (!TextUtils.isEmpty(mAurrentAudioPath) && mAudioPlayManager != null) {
            mAudioPlayManager.stopPlayAudio(mAurrentAudioPath);
            AbstractChatAdapter abstractChatAdapter = fetchAbstractChatAdapter();
            if (abstractChatAdapter != null) {
                kwnotifyDataSetChanged(abstractChatAdapter);
            }
            mAurrentAudioPath = null;
        }
    }

    /**
     * The adapter whose items playNextAudio searches and whose rows are refreshed. It may return
     * null, and every caller checks for that.
     */
    protected abstract AbstractChatAdapter fetchAbstractChatAdapter();

    /**
     * 初始化感应器
     */
    private void initSensor() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // If the device has no proximity sensor this is null, the registration below fails, and
        // onSensorChanged is never called.
        pSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mSensorManager.registerListener(this, pSensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        KWLogUtils.i("bbbbbbbbb:change");
        if (mKwAudioPlayerModeManager == null) {
            return;
        }
        // 模式1下，传感器不起作用
        if (mKwAudioPlayerModeManager.getCurrentMode() == 1) {
            return;
        }

        // Example: with a maximum range of 5.0, a reading of 0.0 counts as near, and a reading of
        // 5.0 counts as far.
        float range = event.values[0];

        if (mAudioPlayManager != null && mAudioPlayManager.isPlaying()) {
            if (audioEaring(range, pSensor.getMaximumRange())) {
                if (PreferencesUtil.getAudioMode() == AudioManager.MODE_IN_CALL) {
                    KWLogUtils.i("bbbbbbbbb:已经是贴耳了，return了");
                    // With the preference already in-call, the route is already the earpiece, so
                    // only the screen is switched off.
                    setScreenOff();
                    return;
                }
                KWLogUtils.i("bbbbbbbbb:贴耳4");
                mKwAudioPlayerModeManager.changeToEarpieceMode();//切换到贴耳模式
                showTipMsg(false);
                // The current path is played again so it continues on the newly selected earpiece
                // route; the saved preference is not changed by the sensor.
                mAudioPlayManager.playAudio(mAurrentAudioPath);
                setScreenOff();
            } else {
                if (PreferencesUtil.getAudioMode() == AudioManager.MODE_IN_CALL) {
                    KWLogUtils.i("bbbbbbbbb:贴耳3");
                } else {
                    KWLogUtils.i("bbbbbbbbb:外放1");
                    mKwAudioPlayerModeManager.changeToSpeakerMode();
                    showTipMsg(true);
                }
                // The screen is turned back on for every far reading during playback, whichever
                // route is kept.
                setScreenOn();
            }
        } else {

            KWLogUtils.i("bbbbbbbbb:range＝" + range);
            KWLogUtils.i("bbbbbbbbb:getMaximumRange＝" + pSensor.getMaximumRange());

            if (!audioEaring(range, pSensor.getMaximumRange())) {
                KWLogUtils.i("bbbbbbbbb:外放2");
                if (PreferencesUtil.getAudioMode() != AudioManager.MODE_IN_CALL) {//当前为外放，切换手机背景为外放模式，
                    mKwAudioPlayerModeManager.changeToSpeakerMode();
                }
                // When nothing is playing, a far reading restores the speaker route unless the
                // preference is in-call, and a near reading changes nothing.
                setScreenOn();
            } else {
                KWLogUtils.i("bbbbbbbbb:贴耳2");
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onAudioPlayStart(String path) {
        mAurrentAudioPath = path;
        if (PreferencesUtil.getAudioMode() == AudioManager.MODE_IN_CALL) {//通知贴耳提示
            KWImToast.toast(getApplicationContext(), getString(R.string.im_ear_tip));
        }
    }

    @Override
    public void onAudioPlayCompletion(String path) {
        // The path is cleared before chaining, so a stopPlayer call in between does nothing.
        // playNextAudio then records the next clip through onAudioPlayStart.
        mAurrentAudioPath = null;
        KWLogUtils.i("tttttttttttttt completion");
        playNextAudio();
    }

    private void showTipMsg(boolean speakerMode) {
        // A tip is shown only while a clip is actually playing, so route changes when idle stay
        // silent.
        if (mAudioPlayManager != null && mAudioPlayManager.isPlaying()) {
            if (speakerMode) {
                KWImToast.toast(getApplicationContext(), getString(R.string.im_speaker_tip));
            } else {
                KWImToast.toast(getApplicationContext(), getString(R.string.im_ear_tip));
            }

        }
    }

    /**
     * If no next index is found, or the item is not an audio body, the stored play info is cleared
     * so the chain ends. In every case that has an adapter, a refresh is posted at the end.
     */
    private void playNextAudio() {
        AbstractChatAdapter abstractChatAdapter = fetchAbstractChatAdapter();
        if (abstractChatAdapter == null) {
            return;
        }
        IChatMsg chatMsg = null;
        int index = fetchNextAudioChatMsg(abstractChatAdapter);
        if (index >= 0 && index < abstractChatAdapter.getCount()) {
            chatMsg = abstractChatAdapter.getItem(index);
        }

        if (chatMsg != null) {
            if (chatMsg.getChatMsgBody() instanceof ChatAudioMsgBody) {
                ChatAudioMsgBody body = (ChatAudioMsgBody) chatMsg.getChatMsgBody();
                // The clip's message and index are stored; a clip with a usable local file is
                // marked played and plays straight away, otherwise a download starts and
                // onDownloadChanged plays it once it completes.
                mAudioPlayManager.setPlayInfo(chatMsg, index);
                if (!TextUtils.isEmpty(body.localUrl) && new File(body.localUrl).exists()) {
                    mAudioPlayManager.playAudio(body.localUrl);
                    // Status 2 is the same status fetchNextAudioChatMsg skips, so a clip that has
                    // played is never picked again.
                    chatMsg.setMsgReceivedStatus(2);
                    updateStatus2MessageDB(chatMsg);
                } else {
                    downloadAudio(chatMsg);
                }
            } else {
                mAudioPlayManager.clearPlayInfo();
            }

        } else {
            mAudioPlayManager.clearPlayInfo();
        }
        kwnotifyDataSetChanged(abstractChatAdapter);
    }

    /**
     * 获取下一条播放的语音IChatMsg
     *
     * @param abstractChatAdapter
     * @return int  -1表示没有，其它表示下一条的index
     */
    private int fetchNextAudioChatMsg(AbstractChatAdapter abstractChatAdapter) {
        // This returns -1 before fetchAudioPlayer has run, and also when the player's autoPlayNext
        // is false.
        if (mAudioManager == null || abstractChatAdapter == null) {
            return -1;
        }
        // The search starts just after the stored index. Example: with a stored index of 4 and a
        // count of 8, positions 5, 6 and 7 are checked, and if 6 is the first match, 6 is
        // returned.
        int audioIndex = mAudioPlayManager.getIndex() + 1;

        if (mAudioPlayManager.autoPlayNext()) {

            int count = abstractChatAdapter.getCount();

            while (audioIndex < count) {

                IChatMsg chatMsg = abstractChatAdapter.getItem(audioIndex);
                // A message is picked only if it is channel 0, not yet at received status 2 and of
                // content type VOICE; anything else is stepped over until the end of the adapter.
                if (chatMsg != null && chatMsg.getMsgChannel() == 0 && chatMsg.getMsgReceivedStatus() != 2
                        && chatMsg.getContentType() == MsgContentType.VOICE) {
                    return audioIndex;
                } else {
                    audioIndex = audioIndex + 1;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * The download request goes through the adapter's chat view callback, and its completion comes
     * back through onDownloadChanged because this activity is a registered observer.
     */
    private void downloadAudio(IChatMsg msg) {
        AbstractChatAdapter abstractChatAdapter = fetchAbstractChatAdapter();
        if (abstractChatAdapter != null) {
            abstractChatAdapter.getChatViewCallback().downLoadMsg(msg);
        }
    }

    @Override
    public void onDownloadChanged(IKWDownloadManager manager, IKWDownloadObject downloadObject) {
        if (downloadObject == null) {
            return;
        }
        if (downloadObject instanceof ChatAudioDownloadJob) {
            ChatAudioDownloadJob job = (ChatAudioDownloadJob) downloadObject;

            if (job != null && job.getDownloadStatus() == 3) {
                IChatMsg chatMsg = job.getChatAudioMsg();
                ChatMsgBody body = chatMsg.getChatMsgBody();
                if (body != null && body instanceof ChatAudioMsgBody) {
                    ChatAudioMsgBody audioMsgBody = (ChatAudioMsgBody) chatMsg.getChatMsgBody();
                    if (TextUtils.isEmpty(audioMsgBody.localUrl)) {
                        return;
                    }
                    if (mAudioPlayManager != null) {
                        mAudioPlayManager.playAudio(audioMsgBody.localUrl);
                    }
                    chatMsg.setMsgReceivedStatus(2);
                    updateStatus2MessageDB(chatMsg);
                }
            }
        }
    }

    @Override
    public void onAvatarLongClick(IVcard vcard, boolean isNormalLongClick) {

    }

    /**
     * The chat view callback is asked to mark the message as played, and a refresh is posted so
     * its row updates. Subclasses may call this too.
     */
    protected void updateStatus2MessageDB(IChatMsg msg) {
        AbstractChatAdapter abstractChatAdapter = fetchAbstractChatAdapter();
        if (abstractChatAdapter == null) {
            return;
        }
        if (abstractChatAdapter.getChatViewCallback() != null) {
            abstractChatAdapter.getChatViewCallback().markAudioMsgPlayed(msg);
        }
        kwnotifyDataSetChanged(abstractChatAdapter);
    }

    /**
     * The refresh is posted to mHander so that notifyDataSetChanged runs on the handler's thread
     * even when it is triggered from player or download callbacks.
     */
    private void kwnotifyDataSetChanged(final AbstractChatAdapter abstractChatAdapter) {
        mHander.post(new Runnable() {
            @Override
            public void run() {
                abstractChatAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Any KWAudioRecorderEvent delivered here stops the playing clip, so recording and playback do
     * not overlap.
     */
    public void onEventMainThread(KWAudioRecorderEvent event) {
        stopPlayer();
    }

    /**
     * The lock is rebuilt if setScreenOn discarded it, and it is acquired on every near reading.
     * Failures are logged, not thrown.
     */
    private void setScreenOff() {
        try {
            if (localWakeLock == null) {
                localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "");
            }
            KWLogUtils.i("bbbbbbbb localWakeLock:acquire");
            localWakeLock.acquire();

        } catch (Throwable r) {

            KWLogUtils.e("bbbbbbbbb 屏幕熄灭异常", r);

        }

    }

    private void setScreenOn() {
        try {

            if (localWakeLock != null) {
                KWLogUtils.i("bbbbbbbb localWakeLock:release");
                // With reference counting turned off, a single release frees the lock no matter
                // how many times setScreenOff acquired it.
                localWakeLock.setReferenceCounted(false);
                localWakeLock.release();
                localWakeLock = null;
            }

        } catch (Throwable r) {
            KWLogUtils.e("bbbbbbbbb 屏幕亮起异常", r);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed only when the mode manager exists. Otherwise both cases fall
        // through to default, and the keys get the standard handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (mKwAudioPlayerModeManager != null) {
                    mKwAudioPlayerModeManager.raiseVolume();
                    return true;
                }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (mKwAudioPlayerModeManager != null) {
                    mKwAudioPlayerModeManager.lowerVolume();
                    return true;
                }

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public ArrayList kwCreateLongClickMenu() {
        if (mKwAudioPlayerModeManager == null) {
            return null;
        }
        String text = null;
        if (mKwAudioPlayerModeManager.getCurrentMode() == 0) {
            text = getString(R.string.im_ear_mode);
        } else if (mKwAudioPlayerModeManager.getCurrentMode() == 2) {
            text = getString(R.string.im_spearker_mode);
        }

        if (text != null) {
            ArrayList<String> menulsit = new ArrayList<>();
            menulsit.add(text);
            return menulsit;
        } else {
            return null;
        }
    }

    @Override
    public void kwDoItemClick(String menuItemTitle, int which) {
        if (mKwAudioPlayerModeManager == null) {
            return;
        }

        if (getString(R.string.im_spearker_mode).equals(menuItemTitle)) {
            PreferencesUtil.setAudioMode(AudioManager.MODE_NORMAL);
            if (mKwAudioPlayerModeManager.getCurrentMode() == 2) {
                KWLogUtils.i("bbbbbbbbb:外放2");
                mKwAudioPlayerModeManager.changeToSpeakerMode();
            }
            KWImToast.toast(getApplicationContext(), getString(R.string.im_speaker_tip));
            KWIMStatistics.kwTrackPageOnClick("200020");
            KWIMStatisTracker.kwimClick("1589968191581", "1589968696595", null);
        } else if (getString(R.string.im_ear_mode).equals(menuItemTitle)) {
            KWLogUtils.i("bbbbbbbbb:贴耳2");
            PreferencesUtil.setAudioMode(AudioManager.MODE_IN_CALL);
            if (mKwAudioPlayerModeManager.getCurrentMode() == 0) {
                mKwAudioPlayerModeManager.changeToEarpieceMode();
                mAudioPlayManager.playAudio(mAurrentAudioPath);
            }
            KWImToast.toast(getApplicationContext(), getString(R.string.im_ear_tip));
            KWIMStatistics.kwTrackPageOnClick("200019");
            KWIMStatisTracker.kwimClick("1589968191581", "1589968667593", null);
        }
    }

    /**
     * The comparison is strict, so a reading exactly equal to the maximum range counts as far.
     */
    private boolean audioEaring(float current, float max) {
        if (current < max) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * As an inner class, it shares the activity's mode manager and handler. It ignores every
     * broadcast until fetchAudioPlayer has created the mode manager.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mKwAudioPlayerModeManager == null) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_HEADSET_PLUG:
                    // A state of 1 means plugged in and 0 means unplugged; a missing extra
                    // defaults to 0 and is handled as an unplug.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        KWLogUtils.i("bbbbbbbb耳机已插入");
                        mKwAudioPlayerModeManager.changeToHeadsetMode();
                    } else if (state == 0) {
                        KWLogUtils.i("bbbbbbbb耳机已经彻底拔除,暂停需要时间，预留100ms给暂停");
                        // Playback resumes 100 ms after the unplug, and the second task at 300 ms
                        // only logs whether it is playing again.
                        mHander.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mKwAudioPlayerModeManager.resume();
                            }
                        }, 100);
                        mHander.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mKwAudioPlayerModeManager.isPlaying()) {
                                    KWLogUtils.i("bbbbbbbb音乐恢复播放");
                                }
                            }
                        }, 300);
                    }
                    break;
                case "android.media.AUDIO_BECOMING_NOISY":
                    KWLogUtils.i("bbbbbbbb耳机已拔出");
                    // When audio becomes noisy, playback is paused first, then the route falls
                    // back to the speaker, or to the earpiece when the preference is in-call.
                    mKwAudioPlayerModeManager.pause();
                    if (mKwAudioPlayerModeManager.isPause()) {
                        KWLogUtils.i("bbbbbbbb音乐已暂停");
                    }
                    if (PreferencesUtil.getAudioMode() != AudioManager.MODE_IN_CALL) {
                        mKwAudioPlayerModeManager.changeToSpeakerMode();
                    } else {
                        showTipMsg(false);
                        mKwAudioPlayerModeManager.changeToEarpieceMode();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
