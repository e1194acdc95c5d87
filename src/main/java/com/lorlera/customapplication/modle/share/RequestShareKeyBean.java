package com.lorlera.customapplication.modle.share;

/**
 * The share-key request of the app's share rules: the share part's request body, under the name
 * the app's callers use.
 */
public class RequestShareKeyBean extends com.quarinex.kwmoduleshare.model.rkmodel.RequestShareKeyBean {
}
