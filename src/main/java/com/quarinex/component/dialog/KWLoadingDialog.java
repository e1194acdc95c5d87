package com.quarinex.component.dialog;

/**
 * The loading dialog used by the live screens; it cannot be cancelled by the user.
 */
public class KWLoadingDialog extends LoadingDialog {

    public KWLoadingDialog() {
        setCancelable(false);
    }
}
