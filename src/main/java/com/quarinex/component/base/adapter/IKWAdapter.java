package com.quarinex.component.base.adapter;

/**
 * The adapter a list row belongs to, handed to the row's view when it is bound.
 */
public interface IKWAdapter {
}
