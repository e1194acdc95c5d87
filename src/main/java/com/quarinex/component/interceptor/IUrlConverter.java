/*
 * Rewrites a URL's domain or scheme, each through its own method.
 */
package com.quarinex.component.interceptor;

public interface IUrlConverter {
    String convertDomain(String url);
    String convertScheme(String url);
}
