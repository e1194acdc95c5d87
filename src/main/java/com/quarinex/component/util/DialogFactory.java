/*
 * Shows and dismisses DialogFragments by tag through one FragmentManager and defers both while the
 * host's state is saved. saveActivityState raises a flag; while it is set, showDialog and
 * dismissDialog only queue the tag. handleDialogOnResume clears the flag, replays the queued shows
 * and then the queued dismissals, and empties both queues. The expected call order is
 * saveActivityState from onSaveInstanceState, handleDialogOnResume from onResume and onDestroy
 * last; after onDestroy the manager is null, so show and dismiss do nothing.
 */
package com.quarinex.component.util;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quarinex.component.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogFactory {
    @SuppressWarnings("SpellCheckingInspection")
    private static final String DIALOG_LOADING_TAG = "loading_tag";

    //用于解决dialog的显示和dismiss在Fragment不可见或者状态丢失后不能显示的问题
    private boolean mActivityStateSaved;
    /**
     * Pending shows keyed by tag; for a tag queued twice, the first fragment is the one kept.
     */
    private Map<String, DialogFragment> mShowDialogList = new HashMap<>(1);
    /**
     * Pending dismissals, each tag stored once.
     */
    private List<String> mDismissDialogList = new ArrayList<>(1);
    private FragmentManager mFragmentManager;

    public DialogFactory(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public void saveActivityState() {
        mActivityStateSaved = true;
    }

    public void handleDialogOnResume() {
        //处理宿主Activity在非onResumed状态显示的Dialog
        if (mActivityStateSaved) {
            mActivityStateSaved = false;
            // Shows replay before dismissals, so a tag both shown and dismissed while saved ends
            // up dismissed; the order among shows follows HashMap iteration and is not fixed.
            for (Map.Entry<String, DialogFragment> entry : mShowDialogList.entrySet()) {
                showDialog(entry.getValue(), entry.getKey());
            }
            for (int i = 0; i < mDismissDialogList.size(); i++) {
                dismissDialog(mDismissDialogList.get(i));
            }
        }
        //如果onSaveInstanceState在onResume后调用一次，显示和隐藏dialog的列表应该保持一致,即进行一次清空
        if (!mActivityStateSaved) {
            // The flag is false by now, so both queues are emptied after the replay and never
            // replayed again.
            mShowDialogList.clear();
            mDismissDialogList.clear();
        }
    }

    public void onDestroy() {
        mShowDialogList.clear();
        mDismissDialogList.clear();
        mFragmentManager = null;
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        // A new LoadingDialog on each call; showDialog removes any earlier one under the same tag.
        DialogFragment dialogFragment = new LoadingDialog();
        dialogFragment.setCancelable(cancelable);
        showDialog(dialogFragment, DIALOG_LOADING_TAG);
    }

    public void dismissLoadingDialog() {
        dismissDialog(DIALOG_LOADING_TAG);
    }

    public void showDialog(DialogFragment dialogFragment, String dialogTag) {
        if (TextUtils.isEmpty(dialogTag)) {
            throw new IllegalArgumentException("showDialog dialogFragment tag can not be null");
        }
        if (mActivityStateSaved) {
            //如果mActivityStateSaved为true，说明时在Activity的onSaveInstanceState调用之后调用的show方法。那必须终点状态恢复时再show
            if (!mShowDialogList.containsKey(dialogTag)) {
                mShowDialogList.put(dialogTag, dialogFragment);
            }
        } else {
            if (mFragmentManager != null && dialogFragment != null) {
                Fragment fragment = mFragmentManager.findFragmentByTag(dialogTag);
                // An existing fragment under the tag is removed first, so the new dialog replaces
                // it rather than sitting beside it.
                if (fragment != null) {
                    //进行移除，可以使得dismiss后显示能够生效
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                }

                //可以保证在调用dialogFragment.isAdded(), findFragmentByTag(tag) 等方法时可以获取到数据，否则由于dialog的show是异步的，执行完以后数据无法同步
                dialogFragment.show(mFragmentManager, dialogTag);
                mFragmentManager.executePendingTransactions();
            }
        }
    }

    public void dismissDialog(String dialogTag) {
        if (TextUtils.isEmpty(dialogTag)) {
            throw new IllegalArgumentException("dismissDialog dialogFragment tag can not be null");
        }
        if (mActivityStateSaved) {
            if (!mDismissDialogList.contains(dialogTag)) {
                mDismissDialogList.add(dialogTag);
            }
        } else {
            if (mFragmentManager != null) {
                Fragment fragment = mFragmentManager.findFragmentByTag(dialogTag);
                if (fragment != null) {
                    try {
                        ((DialogFragment) fragment).dismiss();
                        FragmentTransaction ft = mFragmentManager.beginTransaction();
                        ft.remove(fragment);
                        ft.commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean isShowing(String dialogTag) {
        if (TextUtils.isEmpty(dialogTag)) {
            return false;
        }
        // Dialogs added to the FragmentManager are checked first, then the show queue.
        Fragment fragment = mFragmentManager != null ? mFragmentManager.findFragmentByTag(dialogTag) : null;
        // If the manager has no fragment under the tag, a queued dialog is checked; true only when
        // the found dialog has a Dialog reporting isShowing.
        DialogFragment dialogFragment = fragment instanceof DialogFragment ? (DialogFragment) fragment : mShowDialogList.get(dialogTag);
        return dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing();
    }
}
