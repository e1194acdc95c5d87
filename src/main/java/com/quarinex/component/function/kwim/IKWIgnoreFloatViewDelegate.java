package com.quarinex.component.function.kwim;

/**
 * Marks screens over which the IM floating view is not shown.
 */
public interface IKWIgnoreFloatViewDelegate {
}
