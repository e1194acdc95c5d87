package com.quarinex.kidim.bi.consultantfans.extend;

import android.view.View;

import com.quarinex.kidim.ui.view.IAction;

/**
 * A title bar action that gives out the view it made, so the page can change it (text, icon) and
 * handle its clicks itself.
 */
public interface IKWIMExtendibleAction extends IAction {
    /**
     * The view made by getActionView; null before that.
     */
    View kwGetRealView();
}
