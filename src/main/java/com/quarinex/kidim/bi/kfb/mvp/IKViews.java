package com.quarinex.kidim.bi.kfb.mvp;

/**
 * A view that KfPresenter can be attached to; each presenter call checks which of the sub-interfaces it is.
 */
public interface IKViews {
}
