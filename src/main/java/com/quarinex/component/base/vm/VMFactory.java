/*
 * Gets ViewModels from a ViewModelProvider scoped to a Fragment or an activity. Repeat calls with
 * the same owner and class return the same instance.
 */
package com.quarinex.component.base.vm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class VMFactory {


    public static <T extends ViewModel> T create(Fragment fragment, Class<T> clz) {
        return new ViewModelProvider(fragment).get(clz);
    }

    public static <T extends ViewModel> T create(FragmentActivity activity, Class<T> clz) {
        return new ViewModelProvider(activity).get(clz);
    }
}
