package com.lorlera.customapplication.rn.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the dialogs that React Native pages open (RNConfirmDialogRN): a plain AndroidX dialog
 * fragment.
 */
public class RNKidDialogFragment extends DialogFragment {
}
