package com.quarinex.kidim.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.component.base.KidBaseFragment;

/**
 * Base of the IM fragments: reads its data in onCreate (initData), inflates getLayoutId(), sets
 * the views up (initView) and binds the data (bindData) once the view exists.
 */
public abstract class BaseFragment extends KidBaseFragment implements IUiInit {

    /** The activity the fragment is attached to. */
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData(savedInstanceState);
    }

    /** Loads the fragment's data; refresh tells a pull-to-refresh from a first load. */
    public void requestData(boolean refresh) {
        // do nothing
    }

    /** The sign-in has expired (a presenter's answer said so): opens the login screen again. */
    public void reLogin() {
        openLogin(provideId(), 0);
    }

    /** Runs the runnable on the UI thread while the fragment is attached; dropped afterwards. */
    protected void runOnUiThread(Runnable runnable) {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }
}
