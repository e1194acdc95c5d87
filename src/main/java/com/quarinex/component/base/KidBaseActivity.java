package com.quarinex.component.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import com.quarinex.component.base.permissions.CheckPermissionsActivity;

import com.quarinex.component.IUiCacheProvider;
import com.quarinex.component.dialog.LoadingDialog;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.component.mvp.MvpView;
import com.quarinex.component.router.EnterLoginModel;
import com.quarinex.component.viewmodel.KidBaseViewModel;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's screens: an id that events addressed to this screen carry (provideId), Rx
 * requests bound to the screen's lifecycle, a loading dialog, the status bar hook and the login
 * jump.
 */
public class KidBaseActivity extends CheckPermissionsActivity implements LifecycleProvider<ActivityEvent>, IUiCacheProvider,
        IUrlInterceptor.IContextProvider {

    private static final AtomicInteger ID_SEED = new AtomicInteger(1000);
    private static final String TAG_LOADING = "kid_loading_dialog";

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private final Map<String, Object> uiCache = new HashMap<>();
    private final int id = ID_SEED.incrementAndGet();

    protected Context mContext = this;

    /** The screen's presenter from createPresenter(), attached when the screen is its MvpView. */
    protected MvpBasePresenter mMvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        initStatusBar();
        mMvpPresenter = createPresenter();
        if (mMvpPresenter != null && this instanceof MvpView) {
            mMvpPresenter.attachView((MvpView) this);
        }
    }

    /** The presenter of a screen that has one; none by default. */
    public MvpBasePresenter createPresenter() {
        return null;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        kwReportPointOnResume();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        kwReportPointOnPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /** Status bar look of the screen; the default keeps the theme's. */
    protected void initStatusBar() {
    }

    /** Page report on resume; screens with a report point override it. */
    protected void kwReportPointOnResume() {
    }

    /** Page report on pause. */
    protected void kwReportPointOnPause() {
    }

    /** The id of this screen, carried by the events (login, share ...) that it starts. */
    public int provideId() {
        return id;
    }

    /** Opens the login screen; its LoginEvent comes back with eventid and code. */
    public void openLogin(int eventid, int code) {
        if (KWInternal.getInstance().getRouter() != null) {
            KWInternal.getInstance().getRouter().kwOpenRouter(this, "login",
                    new EnterLoginModel().setEventid(eventid).setCode(code).toBundle());
        }
    }

    public void showLoadingProgress() {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()
                || getSupportFragmentManager().findFragmentByTag(TAG_LOADING) != null) {
            return;
        }
        new LoadingDialog().show(getSupportFragmentManager(), TAG_LOADING);
    }

    public void hideLoadingProgress() {
        androidx.fragment.app.Fragment dialog = getSupportFragmentManager().findFragmentByTag(TAG_LOADING);
        if (dialog instanceof LoadingDialog) {
            ((LoadingDialog) dialog).dismissAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /** Objects (lifecycle delegates) that live as long as this activity. */
    @Override
    public Map<String, Object> provideCache() {
        return uiCache;
    }

    /** The context links opened from this screen start from. */
    @Override
    public Context provideContext() {
        return this;
    }

    /** The page parameters and white list shared by this screen's parts. */
    public KidBaseViewModel getKidBaseViewModel() {
        return new ViewModelProvider(this).get(KidBaseViewModel.class);
    }

    /** Shows the given loading dialog (hideLoadingProgress closes it), unless one is showing. */
    public void showLoadingDialog(LoadingDialog dialog) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()
                || getSupportFragmentManager().findFragmentByTag(TAG_LOADING) != null) {
            return;
        }
        dialog.show(getSupportFragmentManager(), TAG_LOADING);
    }

    /**
     * Whether the page closes with a swipe from the left edge; off unless a page turns it on.
     */
    protected boolean supportSwipeback() {
        return false;
    }

    /**
     * The sign-in has expired: opens the login screen again, which reports back under eventid.
     */
    public void reLogin(int eventid, int code) {
        openLogin(eventid, code);
    }

    /** The sign-in has expired (a presenter's answer said so): opens the login screen again. */
    public void reLogin() {
        reLogin(provideId(), 0);
    }
}
