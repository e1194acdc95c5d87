package com.quarinex.kidim.bi.ai.module;

/**
 * An item of a robot answer's list that picks its own view type.
 */
public interface KWGroupItemInterface {
    int kwGetContentType();
}
