/*
 * Application-wide lifecycle callback that adds a floating audio control to each activity when it
 * resumes and removes it when it pauses. On resume, if a track is loaded, it asks the
 * KWAudioCallback for a global view, wraps it in a KWAudioControlPanel, registers the panel as a
 * player listener and adds its root view to the activity's content frame. Panels are kept in
 * controlViews under the activity's hashCode, and the pause path uses the same key to unregister
 * and remove them. Nothing happens until init registers the singleton with the Application.
 */
package com.quarinex.audio.globalview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.quarinex.audio.KWAudioApi;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.service.AudioPlayer;
import com.quarinex.component.function.kwim.IKWIgnoreFloatViewDelegate;

public class KWAudioGlobalViewManager implements Application.ActivityLifecycleCallbacks {


    /**
     * Keyed by Activity.hashCode(), with at most one panel per key, because kwAddMusicViewDirect
     * skips an activity that already has one.
     */
    SparseArray<KWAudioControlPanel> controlViews = new SparseArray<>();

    private KWAudioGlobalViewManager() {
    }

    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(getInstance());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        kwAddMusicView(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        kwRemoveMusicView(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created
     * lazily, and class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static KWAudioGlobalViewManager sInstance = new KWAudioGlobalViewManager();
    }

    public static KWAudioGlobalViewManager getInstance() {
        return KWAudioGlobalViewManager.SingletonHolder.sInstance;
    }

    /**
     * Does nothing while no music is loaded.
     */
    public void kwAddMusicView(Activity activity) {
        Music music = AudioPlayer.get().getPlayMusic();
        if (music == null) {
            return;
        }
        kwAddMusicViewDirect(activity, music);

    }

    /**
     * Driven by the map, so it only removes what kwAddMusicViewDirect added: the player listener
     * first, then the root view from the content frame.
     */
    public void kwRemoveMusicView(Activity activity) {
        KWAudioControlPanel remove = controlViews.get(activity.hashCode());
        if (remove != null) {
            controlViews.remove(activity.hashCode());
            AudioPlayer.get().removeOnPlayEventListener(remove);
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content != null) {
                IKWAudioGlobalView impl = remove.getAudioGlobalView();
                if (impl != null && impl.getAudioRootView() != null) {
                    content.removeView(impl.getAudioRootView());
                }
            }
        }

    }

    /**
     * Drops the panel's listener and map entry without touching the view hierarchy; indexOfValue
     * matches the panel by identity.
     */
    public void kwAudioRemoveView(KWAudioControlPanel panel) {
        AudioPlayer.get().removeOnPlayEventListener(panel);
        try {
            if (controlViews != null) {
                int index = controlViews.indexOfValue(panel);
                if (index != -1) {
                    controlViews.removeAt(index);
                }
            }

        } catch (Throwable e) {

        }
    }

    /**
     * No panel is created when the activity already has one, when no callback is set, or when the
     * callback returns no view. An activity implementing IKWIgnoreFloatViewDelegate gets no view;
     * playPause is called instead.
     */
    public void kwAddMusicViewDirect(Activity activity, Music music) {
        if (music == null) {
            return;
        }
        KWAudioControlPanel PanelImpl = controlViews.get(activity.hashCode());
        if (PanelImpl == null) {
            KWAudioApi.KWAudioCallback audioCallback = KWAudioApi.getInstance().getAudioCallback();
            if (audioCallback == null) {
                return;
            }
            IKWAudioGlobalView impl = audioCallback.newGlobalControlView(music.getBusiKey(), activity);
            if (impl == null || impl.getAudioRootView() == null) {//可能存在没有控件的时候，钩子我方没法处理
                return;
            } else if (activity instanceof IKWIgnoreFloatViewDelegate) {//判断是否需要暂停
                KWAudioApi.playPause();
                return;
            } else {
                final KWAudioControlPanel panlImpl = new KWAudioControlPanel(impl);
                // The panel gets the current music before it is registered and shown, so the track
                // appears at once.
                panlImpl.onPlayChange(music);
                controlViews.put(activity.hashCode(), panlImpl);
                AudioPlayer.get().addOnPlayEventListener(panlImpl);
                // The root view fills the content frame; if the activity has no content frame, the
                // panel stays registered but nothing is shown.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content != null) {
                    content.addView(impl.getAudioRootView(), marginLayoutParams);
                }
            }
        }
    }
}
