/*
 * Wraps another IKWToast and forwards both calls to it unchanged. The private constructor leaves
 * the Builder as the only way to make one.
 */
package com.quarinex.component.function.toast;

import android.content.Context;

import com.quarinex.component.function.net.KidException;

public class KWToast implements IKWToast {

    private IKWToast toast;

    private KWToast(KWToast.Builder builder) {
        this.toast = builder.toast;
    }

    @Override
    public void kwMakeToast(Context context, String msg) {
        toast.kwMakeToast(context, msg);
    }

    @Override
    public void kwMakeToast(Context context, int res) {
        toast.kwMakeToast(context, res);
    }

    public static class Builder {

        private IKWToast toast;

        public KWToast.Builder setToast(IKWToast toast) {
            this.toast = toast;
            return this;
        }

        /**
         * Throws KidException when setToast was never called or was given null, so every built
         * KWToast has a delegate.
         */
        public IKWToast build() {
            if (toast == null) {
                throw new KidException("toast == null");
            }
            return new KWToast(this);
        }

    }
}
