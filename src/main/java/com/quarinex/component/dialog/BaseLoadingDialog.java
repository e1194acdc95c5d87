/*
 * Base for loading dialogs: onCreate applies the middle loading dialog theme with the normal
 * style, and onCreateView passes view building to the subclass's createView.
 */
package com.quarinex.component.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.R;

public abstract class BaseLoadingDialog extends KidDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.MiddleLoadingDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

}
