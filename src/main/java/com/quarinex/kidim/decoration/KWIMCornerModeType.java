package com.quarinex.kidim.decoration;

/**
 * A session list that tells how its rows' corners are rounded (KWIMSessionItemCornerDecoration):
 * 0 none, 10 every row, 20 first row, 30 last row.
 */
public interface KWIMCornerModeType {

    int fetchCornerMode();
}
