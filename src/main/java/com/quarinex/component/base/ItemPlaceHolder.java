package com.quarinex.component.base;

/**
 * An item of a list; getOrder tells the adapter which row type shows it.
 */
public interface ItemPlaceHolder {

    int getOrder();
}
