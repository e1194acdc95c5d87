/*
 * Makes a DialogFragment a RxLifecycle LifecycleProvider. Each lifecycle callback publishes its
 * FragmentEvent into one BehaviorSubject, which the bind methods use to end Rx streams at a chosen
 * or matching event. It also forwards activity results into a subject that callers hand in.
 */
package com.quarinex.component.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quarinex.component.share.ShareActivityResult;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the app's dialogs, with Rx requests bound to the dialog's lifecycle.
 */
public class KidDialogFragment extends DialogFragment implements LifecycleProvider<FragmentEvent> {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so bindToLifecycle can
     * see the current state when a stream binds.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Null until bindLifeActivityResult is called, and results arriving before then are not sent
     * anywhere.
     */
    private PublishSubject<ShareActivityResult> activityResultSubject;

    /** The activity results this dialog receives, from now on, go to the subject. */
    public Observable<ShareActivityResult> bindLifeActivityResult(PublishSubject<ShareActivityResult> subject) {
        // This replaces any subject bound before, so only the most recent one receives results.
        activityResultSubject = subject;
        return subject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultSubject != null) {
            activityResultSubject.onNext(new ShareActivityResult(requestCode, resultCode, data));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation-side events go out after super, and teardown-side ones before it. Subscribers
        // therefore see a teardown event while the fragment is still in the earlier state.
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        // hide() keeps callers from casting the result back to the subject and pushing events into
        // it.
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // Streams run through this transformer end when the given event is next published.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The stream ends at the event opposite to the one current at bind time. If bound after
        // START, it ends at STOP. If bound after RESUME, it ends at PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }
}
