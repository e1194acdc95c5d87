/*
 * Contract for a component model's view type and its adjustable span.
 */
package com.quarinex.materiallibrary.model;

public interface IComponentModel {
    int getViewType();

    int getSpan();

    void setSpan(int span);
}
