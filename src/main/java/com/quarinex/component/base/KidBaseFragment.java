/*
 * Sends each fragment lifecycle callback into a BehaviorSubject, which lifecycle, bindUntilEvent
 * and bindToLifecycle expose to RxLifecycle. Rx chains composed with those transformers end at the
 * matching event. The loading dialog lives in the child fragment manager under a fixed tag, so at
 * most one shows at a time. Login opens through the KWInternal router with an EnterLoginModel
 * bundle that carries eventid and code. The event id is borrowed from a KidBaseActivity host.
 */
package com.quarinex.component.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quarinex.component.IUiCacheProvider;
import com.quarinex.component.dialog.LoadingDialog;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterLoginModel;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's fragments: the screen id for events, Rx requests bound to the fragment's
 * lifecycle, a loading dialog and the login jump.
 */
public class KidBaseFragment extends Fragment implements LifecycleProvider<FragmentEvent>, IUiCacheProvider,
        IUrlInterceptor.IContextProvider {

    /**
     * The key used to find this fragment's loading dialog in its child fragment manager.
     */
    private static final String TAG_LOADING = "kid_fragment_loading";

    /**
     * A BehaviorSubject replays the latest event, so a chain bound late still starts from the
     * current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    private final Map<String, Object> uiCache = new HashMap<>();

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        // Events on the way up are emitted after super, so they mark a state that has already been
        // entered.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass that calls super first, as RefreshListFragment does, starts its work after
        // CREATE_VIEW has been emitted.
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
        // Events on the way down are emitted before super, so bound chains end while the fragment
        // is still in that state.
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
        // A chain bound with bindToLifecycle after the view was created ends here.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /** The id events for this fragment carry: its activity's when that is a KidBaseActivity. */
    public int provideId() {
        // getActivity is null before attach and after detach, and then the fallback is used.
        if (getActivity() instanceof KidBaseActivity) {
            return ((KidBaseActivity) getActivity()).provideId();
        }
        // The fallback is this object's identity hash code, which need not match any activity's
        // id.
        return System.identityHashCode(this);
    }

    /** Opens the login screen; its LoginEvent comes back with eventid and code. */
    public void openLogin(int eventid, int code) {
        // When the fragment is detached or no router is set, nothing opens.
        if (getContext() != null && KWInternal.getInstance().getRouter() != null) {
            KWInternal.getInstance().getRouter().kwOpenRouter(getContext(), "login",
                    new EnterLoginModel().setEventid(eventid).setCode(code).toBundle());
        }
    }

    public void showLoadingProgress() {
        // Showing after the state is saved would commit a transaction that throws. A dialog that
        // is already showing is left alone, so only one exists.
        if (!isAdded() || getChildFragmentManager().isStateSaved()
                || getChildFragmentManager().findFragmentByTag(TAG_LOADING) != null) {
            return;
        }
        new LoadingDialog().show(getChildFragmentManager(), TAG_LOADING);
    }

    public void hideLoadingProgress() {
        // getChildFragmentManager throws when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        Fragment dialog = getChildFragmentManager().findFragmentByTag(TAG_LOADING);
        // Dismissing with state loss allowed still works after onSaveInstanceState.
        if (dialog instanceof LoadingDialog) {
            ((LoadingDialog) dialog).dismissAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        // hide() stops callers from casting back to the subject and emitting their own events.
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment ends each chain at the event opposite to the one current when it
        // subscribed, for example RESUME to PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /** Objects (lifecycle delegates) that live as long as this fragment. */
    @Override
    public Map<String, Object> provideCache() {
        // The live map is returned, not a copy, and lives with this fragment instance.
        return uiCache;
    }

    /** The context links opened from this fragment start from. */
    @Override
    public android.content.Context provideContext() {
        // Null while the fragment is not attached.
        return getContext();
    }
}
