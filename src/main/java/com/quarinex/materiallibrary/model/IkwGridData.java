/*
 * Contract for a grid item's view type and span size.
 */
package com.quarinex.materiallibrary.model;

public interface IkwGridData {
    int getGridViewType();

    int getSpanSize();
}
