/*
 * Fills in an empty-state view: its error text and, for coupons, its empty icon. Callers pass the
 * container view. The helpers look up R.id.errtv inside it and use the caller's tip when it is
 * non-empty; otherwise they pick a string resource by ErrorType code. Resources come from the app
 * context held by AppContextWrapper. Any Throwable is logged instead of thrown, so a failed lookup
 * leaves the view as it was.
 */
package com.lorlera.customapplication.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.quarinex.framework.log.LogUtils;

public class ErrorHelper {

    public static void showErrorText(View mEmptyView, int errorType) {
        // Passing null makes the three-argument overload pick the tip from errorType.
        showErrorText(mEmptyView, errorType, null);
    }

    public static void showErrorText(View mEmptyView, int errorType, String errortip) {
        try {
            if (null != mEmptyView) {
                View v = mEmptyView.findViewById(R.id.errtv);
                if (null != v) {
                    TextView textViewError = (TextView) v;
                    // A caller's tip wins over errorType. For example, (view, ERROR_EMP, null)
                    // loads errortip_emp, while (view, ERROR_EMP, "x") shows x. A code with no
                    // branch here leaves the tip empty or null, and that value is what gets set.
                    if (TextUtils.isEmpty(errortip)) {
                        if (errorType == ErrorType.ERROR_NET) {
                            errortip = AppContextWrapper.getAppContextWrapper().getmAppContext().getResources().getString(R.string.errortip_net);
                        } else if (errorType == ErrorType.ERROR_EMP) {
                            errortip = AppContextWrapper.getAppContextWrapper().getmAppContext().getResources().getString(R.string.errortip_emp);
                        } else if (errorType == ErrorType.ERROR_BIS) {
                            errortip = AppContextWrapper.getAppContextWrapper().getmAppContext().getResources().getString(R.string.errortip_bis);
                        }
                    }
                    textViewError.setText(errortip);
                }
            }
        } catch (Throwable e) {
            LogUtils.i("ErrorHelper error", e);
        }
    }

    public static void showErrorTextForCoupon(View mEmptyView, int errorType) {
        showErrorTextForCoupon(mEmptyView, errorType, null);
    }

    public static void showErrorTextForCoupon(View mEmptyView, int errorType, String errortip) {
        try {
            if (null != mEmptyView) {
                View v = mEmptyView.findViewById(R.id.errtv);
                ImageView emtyIv = (ImageView) mEmptyView.findViewById(R.id.emptyIV);
                // The icon is set before the text view is checked. If emptyIV is absent or is not
                // an ImageView, the catch below logs the failure and the text stays unchanged.
                emtyIv.setImageDrawable(AppContextWrapper.getAppContextWrapper().getmAppContext().getResources().getDrawable(R.drawable.icon_coupon_empty));
                if (null != v) {
                    TextView textViewError = (TextView) v;
                    if (TextUtils.isEmpty(errortip)) {
                        if (errorType == ErrorType.ERROR_NET) {
                            errortip = AppContextWrapper.getAppContextWrapper().getmAppContext().getResources().getString(R.string.errortip_net);
                        } else if (errorType == ErrorType.ERROR_EMP) {
                            // The ERROR_EMP text is the only thing that differs from showErrorText
                            // in this branch.
                            errortip = AppContextWrapper.getAppContextWrapper().getmAppContext().getResources().getString(R.string.errortip_emp_coupon);
                        } else if (errorType == ErrorType.ERROR_BIS) {
                            errortip = AppContextWrapper.getAppContextWrapper().getmAppContext().getResources().getString(R.string.errortip_bis);
                        }
                    }
                    textViewError.setText(errortip);
                }
            }
        } catch (Throwable e) {
            LogUtils.i("ErrorHelper error", e);
        }
    }
}
