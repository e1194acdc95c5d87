/*
 * Wraps an optional IUrlConverter and enforces its results. Instances come only from Builder. With
 * no converter set, both methods return the URL unchanged. With a converter, any empty or null
 * result makes the method throw KidException instead of passing it on.
 */
package com.quarinex.component.interceptor;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;

public class UrlConverter implements IUrlConverter {

    /**
     * Null only when Builder.setUrlconverter was never called, because the setter rejects null.
     */
    private IUrlConverter converter;

    private UrlConverter() {
    }

    private UrlConverter(Builder builder) {
        this.converter = builder.converter;
    }

    @Override
    public String convertDomain(String url) {
        // With no converter, the URL passes through unchanged, so a converter built without one is
        // an identity mapping.
        if (converter == null) {
            return url;
        } else {
            String target = converter.convertDomain(url);
            // An empty string counts as a failure just like null, and both throw.
            if (TextUtils.isEmpty(target)) {
                throw new KidException("IUrlConverter-->convertDomain() return null");
            } else {
                return target;
            }
        }
    }

    @Override
    public String convertScheme(String url) {
        if (converter == null) {
            return url;
        } else {
            String target = converter.convertScheme(url);
            if (TextUtils.isEmpty(target)) {
                throw new KidException("IUrlConverter-->convertScheme() return null");
            } else {
                return target;
            }
        }
    }

    public static class Builder {
        private IUrlConverter converter;

        public Builder setUrlconverter(IUrlConverter converter) {
            // A null argument is rejected here, when it is set, rather than when the converter is
            // later used.
            if (converter == null) {
                throw new IllegalStateException("converter == null");
            }
            this.converter = converter;
            return this;
        }

        public UrlConverter build() {
            UrlConverter converter = new UrlConverter(this);
            return converter;
        }
    }
}
